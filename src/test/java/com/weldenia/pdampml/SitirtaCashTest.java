package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldenia.pdampml.activity.*;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.SessionManager;

public class SitirtaCashTest extends AppTest {
    static final String SITIRTA = "http://127.0.0.1:1984/sitirta/";

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses a button whose work goes to the server, and waits for it to come back. */
    static void send(Activity screen, int button) {
        // Cleared first so that a toast read after this press cannot be one left over from an
        // earlier press.
        ShadowToast.reset();
        click(screen, button);
        // Returns once the latest dialog is no longer showing, which these tests take as the end
        // of the request; the toast or next intent is read only after that.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void login(SitirtaCashActivity screen, String nopel, String pin) {
        type(screen, R.id.nopel, nopel);
        type(screen, R.id.pin, pin);
        send(screen, R.id.login);
    }

    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** Logs in through the login screen and opens the account home it leads to. */
    static Activity home(String nopel, String pin) throws Exception {
        login(start(SitirtaCashActivity.class), nopel, pin);
        return open(next());
    }

    static Intent opens(Class<?> screen) {
        Intent intent = next();
        // Fails unless the last started intent names exactly this screen class; the intent is
        // returned so callers can check its flags or extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loginChecksThePairAndEachServerState() throws Exception {
        SitirtaCashActivity screen = start(SitirtaCashActivity.class);
        // An empty pair is refused on the screen itself, before anything is sent.
        click(screen, R.id.login);
        assertEquals("No.Sambung / PIN Masih Kosong", ShadowToast.getTextOfLatestToast());
        // Each pair meets one branch of the server's login. A right PIN on an account not yet
        // active gives state 2. A right PIN on an inactive customer gives 3, which is checked
        // before the account. A wrong PIN gives 0.
        login(screen, "01010004", "222222");
        assertEquals("Akun Anda Belum Aktif", ShadowToast.getTextOfLatestToast());
        login(screen, "01010003", "111111");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Status Pelanggan Anda Sudah Tidak Aktif"));
        login(screen, "01010001", "654321");
        assertEquals("No.Sambung / PIN Anda Salah", ShadowToast.getTextOfLatestToast());
        // None of the refusals stores a session or starts a screen.
        assertFalse(session().isLoggedIn());
        assertNull(next());

        // State 1 carries the customer row; its name lands in the session and the login screen
        // finishes behind the home.
        login(screen, "01010001", "123456");
        opens(SitirtaCashHomeActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("Budi Santoso", session().getSession().get("nama"));

        // With the session kept, a fresh login screen skips the form: it opens the home at once
        // and finishes, and back from it leads to MainActivity.
        SitirtaCashActivity again = start(SitirtaCashActivity.class);
        opens(SitirtaCashHomeActivity.class);
        assertTrue(again.isFinishing());
        again.onBackPressed();
        opens(MainActivity.class);
    }

    /** Fills the registration form; the PIN is repeated as given. */
    static SitirtaCashRegActivity register(String nopel, String pin, String pin2, String nohp, String email) {
        SitirtaCashRegActivity form = start(SitirtaCashRegActivity.class);
        type(form, R.id.nopel, nopel);
        type(form, R.id.pin, pin);
        type(form, R.id.pin2, pin2);
        type(form, R.id.nohp, nohp);
        type(form, R.id.email, email);
        // Only clicks, without waiting: the cases checked right after are refused before any
        // request, so there is nothing to wait for.
        ShadowToast.reset();
        click(form, R.id.btndaftar);
        return form;
    }

    /**
     * A refused field is marked by its hint text and a hint colour of 0xffee0000 rather than by a
     * toast.
     */
    static void refused(SitirtaCashRegActivity form, int field, String hint) {
        EditText input = form.findViewById(field);
        assertEquals(hint, input.getHint().toString());
        assertEquals(0xffee0000, input.getHintTextColors().getDefaultColor());
    }

    @Test
    public void registrationChecksInOrderThenPosts() throws Exception {
        // The checks run in form order and stop at the first failure, so each case fills every
        // field before the one it breaks.
        refused(register("", "", "", "", ""), R.id.nopel, "No.Sambung Belum Anda Isi");
        register("0101", "", "", "", "");
        assertEquals("No.Sambung Harus 8 Karakter", ShadowToast.getTextOfLatestToast());
        // A PIN of one space counts as empty, the same as no text.
        refused(register("01010005", " ", "", "", ""), R.id.pin, "PIN Belum Anda Isi");
        register("01010005", "12345", "12345", "", "");
        assertEquals("PIN Harus 6 Digit", ShadowToast.getTextOfLatestToast());
        register("01010005", "123456", "123465", "", "");
        assertEquals("Masukkan PIN Kembali Tidak Sama", ShadowToast.getTextOfLatestToast());
        refused(register("01010005", "123456", "123456", "", ""), R.id.nohp, "No.Handphone Belum Diisi");
        refused(register("01010005", "123456", "123456", "0812", ""), R.id.email, "Email Belum Anda Isi");
        // This address is refused with a toast and the email field is emptied.
        SitirtaCashRegActivity bad = register("01010005", "123456", "123456", "0812", "rudi@example");
        assertEquals("Email Tidak Valid", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bad, R.id.email));
        // No refusal above started a screen.
        assertNull(next());

        // Numbers the server turns away: an unknown one gets code 2, a closed connection 3, and
        // one that already has an account 0. None of these adds an account.
        String[][] states = {{"09999999", "GAGAL: No.Sambung Tidak Ditemukan"},
                {"01010003", "GAGAL: No.Sambung TS / Bongkar / Belum Aktif"}, {"01010001", "GAGAL: No.Sambung Sudah Terdaftar"}};
        for (String[] state : states) {
            send(register(state[0], "123456", "123456", "0812", "a@example.com"), R.id.btndaftar);
            assertEquals(state[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(next());

        // A new number is posted, and the done screen receives the PIN exactly as typed, lower
        // case included.
        send(register("01010005", "abc123", "abc123", "081277700005", "Rudi@Example.com"), R.id.btndaftar);
        Intent done = next();
        assertEquals(SitirtaCashRegDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("abc123", done.getStringExtra("pin"));
    }

    @Test
    public void registrationDoneShowsTheValuesAndOpensLogin() throws Exception {
        // Each registration test takes its own number, because the server keeps added accounts for
        // the whole run and would answer a reused number with code 0.
        SitirtaCashRegActivity form = register("01010006", "abc123", "abc123", "081277700006", "Wati@Example.COM");
        send(form, R.id.btndaftar);
        Activity done = open(next());
        assertEquals("01010006", text(done, R.id.textView1));
        // The done screen shows the PIN upper-cased and the email lower-cased, not as typed.
        assertEquals("ABC123", text(done, R.id.textView2));
        assertEquals("081277700006", text(done, R.id.textView3));
        assertEquals("wati@example.com", text(done, R.id.textView4));
        click(done, R.id.backlogin);
        opens(SitirtaCashActivity.class);
    }

    /** Asks for the login data to be sent to a phone. */
    static SitirtaCashLupaLoginActivity forgot(String nohp) {
        SitirtaCashLupaLoginActivity screen = start(SitirtaCashLupaLoginActivity.class);
        type(screen, R.id.nohp, nohp);
        return screen;
    }

    @Test
    public void forgotLoginSendsToAKnownPhone() {
        // A blank number is refused by hint, with no request sent.
        SitirtaCashLupaLoginActivity screen = forgot(" ");
        click(screen, R.id.btnkirim);
        EditText phone = screen.findViewById(R.id.nohp);
        assertEquals("No.HP / WA Belum Diisi", phone.getHint().toString());
        assertEquals(0xffee0000, phone.getHintTextColors().getDefaultColor());
        // The server looks the phone up among account numbers. An unknown number gets code 2 and
        // no screen opens.
        send(forgot("089999999999"), R.id.btnkirim);
        assertEquals("GAGAL: No.HP Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // A known phone is recorded on the server as sent, and the finish screen gets the number
        // as an extra.
        send(forgot("081200000002"), R.id.btnkirim);
        assertEquals("Data Login Berhasil Dikirim", ShadowToast.getTextOfLatestToast());
        Intent finish = next();
        assertEquals(SitirtaCashLupaLoginFinish.class.getName(), finish.getComponent().getClassName());
        assertEquals("081200000002", finish.getStringExtra("nohp"));
    }

    @Test
    public void forgotLoginFinishShowsTheLoginDataSent() throws Exception {
        // The finish page shows the account the server recorded for this phone in the request just
        // before, so the two requests must come in this order.
        send(forgot("081200000001"), R.id.btnkirim);
        Activity finish = open(next());
        assertEquals(SITIRTA + "lupaLoginFinish.php?nohp=081200000001", loaded(finish));
        assertTrue(fetch(loaded(finish)).contains("No.Sambung: 01010001<br>PIN: 123456"));
        // Back from the finish screen leads to the login screen.
        finish.onBackPressed();
        opens(SitirtaCashActivity.class);
    }

    @Test
    public void accountHomeShowsTheCustomerAndOpensPostpaidScreens() throws Exception {
        Activity home = home("01010001", "123456");
        assertEquals("01010001", text(home, R.id.nosamb));
        assertEquals("Budi Santoso", text(home, R.id.namapel));
        assertEquals("R1 (Rumah Tangga A)", text(home, R.id.tarif));
        assertEquals("Pascabayar", text(home, R.id.jenismeter));
        // For this postpaid customer the token button only shows a toast, while the bill button
        // opens a screen carrying the connection number.
        click(home, R.id.btnbelitoken);
        assertEquals("Maaf, Anda Bukan Pelanggan Prabayar", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btnbayartagihan);
        assertEquals("01010001", next().getStringExtra("nosamb"));
        click(home, R.id.btnriwayat);
        assertEquals(SitirtaRiwayatTransaksi.class.getName(), next().getComponent().getClassName());

        // Logging out clears the session and returns to login with FLAG_ACTIVITY_CLEAR_TOP;
        // opening the home later without a session does the same.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertFalse(session().isLoggedIn());
        assertTrue((opens(SitirtaCashActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        start(SitirtaCashHomeActivity.class);
        assertTrue((opens(SitirtaCashActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void payBillShowsTheUnpaidBillsOrTheOfflineText() throws Exception {
        Activity home = home("01010001", "123456");
        click(home, R.id.btnbayartagihan);
        Activity pay = open(next());
        // bayarTagihan lists only unpaid bills, so a paid period such as 2026-09 is absent and the
        // total adds only the rows shown.
        assertEquals(SITIRTA + "bayarTagihan.php?nopel=01010001", loaded(pay));
        String page = fetch(loaded(pay));
        assertTrue(page.contains("<td>2026-11</td><td>7 m3</td><td>Rp 14.700</td>"));
        assertFalse(page.contains("2026-09"));
        assertTrue(page.contains("Total belum lunas: Rp 81.700"));

        WebView web = pay.findViewById(R.id.webView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The screen then loads a base64-encoded offline
        // page and shows a retry dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", loaded(pay));
        String offline = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(offline.contains("Koneksi Internet Tidak Tersedia"));
        androidx.appcompat.app.AlertDialog retry = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // Retry finishes the screen and starts it again with its own intent.
        retry.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(pay::isFinishing);
        assertEquals(pay.getIntent(), next());
    }

    @Test
    public void buyTokenShowsThePrepaidOffer() throws Exception {
        // This customer is prepaid, so the two buttons swap roles.
        Activity home = home("01010002", "654321");
        click(home, R.id.btnbayartagihan);
        assertEquals("Maaf, Anda Bukan Pelanggan Pascabayar", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btnbelitoken);
        Activity token = open(next());
        assertEquals(SITIRTA + "beliToken.php?nopel=01010002", loaded(token));
        // 26.000 buys the first 10 m3, the other 24.000 7.27 m3 at 3.300.
        assertTrue(fetch(loaded(token)).contains("<td>Rp 50.000</td><td>17.27 m3</td>"));
    }

    @Test
    public void historyShowsTheCustomersTransactionsAndRefreshes() throws Exception {
        Activity home = home("01010002", "654321");
        click(home, R.id.btnriwayat);
        Activity history = open(next());
        // The server lists only the transactions of this number, and no bill payment is among
        // them.
        assertEquals(SITIRTA + "riwayatTransaksi.php?nopel=01010002", loaded(history));
        String page = fetch(loaded(history));
        assertTrue(page.contains("<td>2026-11-14</td><td>Beli Token</td><td>Rp 100.000</td>"));
        assertFalse(page.contains("Bayar Tagihan"));
        // Refresh finishes the screen and starts it again with the same intent, which loads the
        // page anew.
        shadowOf(history).clickMenuItem(R.id.refresh);
        assertTrue(history.isFinishing());
        assertEquals(history.getIntent(), next());
    }
}
