/*
 * Tests the complaint form end to end. The GPS provider is switched on or off and may be given a
 * fix, then the form is filled and sent. The server's monitor page, fetched over HTTP, must then
 * list the complaint with the place it received. The tests also check the dialog shown when GPS is
 * off, that leaving the form drops its location listener, and what the confirmation screen shows.
 */
package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldenia.pdampml.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ComplaintTest extends AppTest {
    /**
     * Switches only the GPS provider and returns the manager, so a test can also feed it a fix or
     * inspect its listeners.
     */
    static LocationManager gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    /** Fills the form field by field, each empty one first showing its red hint, then sends it. */
    static Intent send(String ket) {
        KeluhanActivity form = start(KeluhanActivity.class);
        int[] fields = {R.id.editText, R.id.editText2, R.id.editText3, R.id.editText4};
        String[] hints = {"Nama Belum Anda Isi", "Alamat Belum Anda Isi", "No.Handphone Belum Diisi", "Pengaduan Belum Anda Isi"};
        String[] values = {"Rina", "Jl. Mawar 2", "081355500001", ket};
        // Each pass sends with field i still empty, so the form must check the fields in this
        // order and stop at the first empty one, showing its hint in red.
        for (int i = 0; i < fields.length; i++) {
            EditText field = form.findViewById(fields[i]);
            click(form, R.id.button);
            assertEquals(hints[i], field.getHint().toString());
            assertEquals(0xffee0000, field.getHintTextColors().getDefaultColor());
            field.setText(values[i]);
        }
        // No screen may start until every field holds text.
        assertNull(next());
        ((android.widget.Spinner) form.findViewById(R.id.pilihan)).setSelection(2);
        click(form, R.id.button);
        // The form finishes once the server has taken the post; the intent it started then names
        // the confirmation screen.
        waitFor(form::isFinishing);
        return next();
    }

    @Test
    public void complaintFormChecksEachFieldAndPostsWithThePlace() throws Exception {
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(-6.9);
        place.setLongitude(109.4);
        shadowOf(gps(true)).simulateLocation(place);
        // The monitor row records the place as longitude then latitude, here 109.4|-6.9 from the
        // fix above.
        assertEquals(Keluhan2Activity.class.getName(), send("Pipa bocor di depan rumah").getComponent().getClassName());
        assertTrue(fetch("http://127.0.0.1:5689/cs/monitorkeluhan.php")
                .contains("Pipa bocor di depan rumah</td><td>109.4|-6.9</td><td>Diterima"));
    }

    @Test
    public void complaintFormWithoutPlaceSendsZeros() throws Exception {
        // GPS is on but no fix is given, so the form posts 0 for both coordinates.
        gps(true);
        send("Meter tidak berputar");
        assertTrue(fetch("http://127.0.0.1:5689/cs/monitorkeluhan.php").contains("Meter tidak berputar</td><td>0|0<"));
    }

    @Test
    public void leavingTheFormStopsLocationUpdates() {
        LocationManager manager = gps(true);
        // Destroying the form right after setup must remove every location listener it registered.
        Robolectric.buildActivity(KeluhanActivity.class).setup().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsOffShowsTheDialog() {
        gps(false);
        start(KeluhanActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS Belum Aktif. Mohon Aktifkan GPS Anda!", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sentComplaintShowsWhatWasSent() throws Exception {
        gps(true);
        Activity sent = open(send("Air tidak mengalir"));
        // The spinner's third entry, chosen in send, shows as Kebocoran.
        String[] shown = {"Rina", "Jl. Mawar 2", "081355500001", "Air tidak mengalir", "Kebocoran"};
        int[] views = {R.id.nama, R.id.alamat, R.id.nohp, R.id.ket, R.id.jenis};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) sent.findViewById(views[i])).getText().toString());
        }
    }

    @Test
    public void monitorShowsTheComplaintJustSent() throws Exception {
        gps(true);
        send("Tekanan air lemah");
        MonitorKeluhan monitor = start(MonitorKeluhan.class);
        // The monitor screen loads the same page that the earlier checks fetch directly.
        assertEquals("http://127.0.0.1:5689/cs/monitorkeluhan.php", loaded(monitor));
        assertTrue(fetch(loaded(monitor)).contains("Tekanan air lemah"));
    }
}
