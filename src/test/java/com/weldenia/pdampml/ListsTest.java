/*
 * Tests the three list screens and their detail screens against the test server. Each list must
 * show two rows, the first with its title, a second field and its picture. A tap must open the
 * matching detail screen with the row's id and picture address. Further tests cover refreshing,
 * closing the loading dialog when a list is left early, empty replies from failed requests, an
 * unknown id and the tips page.
 */
package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldenia.pdampml.activity.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.core.JsonPostParser;
import app.core.JsonRequestParser;

public class ListsTest extends AppTest {
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the server's picture, 40 pixels high, has replaced the placeholder. */
    static void waitForPicture(View view) {
        // The downloaded image replaces the placeholder; a height of 40 pixels is what marks the
        // server's picture here.
        ImageView picture = view.findViewById(R.id.gambar);
        waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 40);
    }

    /**
     * Opens a list screen, checks its first row (title, second field, picture), taps it and
     * returns the detail screen that the tap opens.
     */
    static Activity listThenTap(Class<? extends Activity> list, int field, String title, String second,
            Class<?> detail, String picture) throws Exception {
        Activity screen = start(list);
        ListView rows = screen.findViewById(R.id.list);
        // Rows appear only after the background load, so the test waits for the two items the
        // server returns.
        waitFor(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0);
        assertEquals(title, text(first, R.id.judul));
        assertEquals(second, text(first, field));
        waitForPicture(first);

        shadowOf(rows).performItemClick(0);
        Intent tap = next();
        assertEquals(detail.getName(), tap.getComponent().getClassName());
        // The tap passes the row's id and the picture's full address, the same one the detail
        // screen loads into its image view.
        assertEquals("1", tap.getStringExtra("id"));
        assertEquals("http://127.0.0.1:5689" + picture, tap.getStringExtra("gambar"));
        return open(tap);
    }

    static void showsDetail(Activity detail, String title, String text) {
        // The title is set only when the detail request succeeds, so waiting for it also waits for
        // the task. isi is checked with contains because it is rendered from HTML.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.judul).equals(title));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.isi).contains(text));
        waitForPicture(detail.getWindow().getDecorView());
    }

    @Test
    public void newsListOpensItsDetailAndRefreshes() throws Exception {
        showsDetail(listThenTap(LokoUtama.class, R.id.tanggal, "Perbaikan Pipa Induk Selesai", "2026-12-01",
                DetailLoko.class, "/cs/images/berita/1.jpg"), "Perbaikan Pipa Induk Selesai", "telah selesai.");
        LokoUtama list = start(LokoUtama.class);
        // Refresh finishes the list and starts it again.
        shadowOf(list).clickMenuItem(R.id.refresh);
        assertTrue(list.isFinishing());
        assertEquals(LokoUtama.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void supplyInfoListOpensItsDetail() throws Exception {
        showsDetail(listThenTap(LokoUtama2.class, R.id.tglstart, "Gangguan Aliran Wilayah Utara", "2026-12-10",
                DetailLoko2.class, "/cs/images/info/1.jpg"), "Gangguan Aliran Wilayah Utara", "hingga pukul 18.00");
    }

    @Test
    public void officeListOpensItsDetailAndPlace() throws Exception {
        Activity office = listThenTap(LokoUtama3.class, R.id.alamat, "Kantor Pusat", "Jl. Pahlawan 1",
                DetailLoko3.class, "/cs/images/kantor/1.jpg");
        showsDetail(office, "Kantor Pusat", "Senin - Jumat");
        office.findViewById(R.id.lokasi).performClick();
        Intent place = next();
        assertEquals(Intent.ACTION_VIEW, place.getAction());
        // The lat and lng extras are joined into both parts of the geo URI.
        assertEquals("geo:-6.909152,109.382175?q=-6.909152,109.382175", place.getDataString());
    }

    @Test
    public void leavingAListWhileItLoadsClosesItsDialog() {
        // Holding background tasks keeps the load unfinished, so the dialog is still up when the
        // screen is destroyed.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ActivityController<LokoUtama> list = Robolectric.buildActivity(LokoUtama.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        list.destroy();
        assertFalse(loading.isShowing());
        // Letting the task finish after destroy runs its completion on a screen that is gone, and
        // this must not fail.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedRequestGivesNoEarlierReply() {
        List<NameValuePair> none = new ArrayList<>();
        assertTrue(new JsonRequestParser().requestJson("http://127.0.0.1:5689/jsonberita/berita.php", "GET", none).has("berita"));
        // Port 1 gives an empty object rather than the previous successful reply; the same holds
        // for the POST parser.
        assertEquals(0, new JsonRequestParser().requestJson("http://127.0.0.1:1/jsonberita/berita.php", "GET", none).length());
        String login = "http://127.0.0.1:1984/sitirta/login.php?nopel=01010001&pin=123456";
        assertTrue(new JsonPostParser().postJson(login).has("success"));
        assertEquals(0, new JsonPostParser().postJson(login.replace("1984", "1")).length());
    }

    @Test
    public void unknownIdShowsNoItem() {
        DetailLoko detail = start(DetailLoko.class, "id", "99");
        // The dialog closes when the task ends; with no item, the title keeps its empty text.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.judul));
    }

    @Test
    public void tipsShowTheServersTextAsHtml() {
        TipsActivity tips = start(TipsActivity.class);
        // The tips text is set only after the server answers, so the test waits for it; the shown
        // text starts with plain words, not markup.
        waitFor(() -> text(tips.getWindow().getDecorView(), R.id.content5).startsWith("Tips hemat air"));
        assertTrue(text(tips.getWindow().getDecorView(), R.id.content5).contains("Tutup keran"));
    }
}
