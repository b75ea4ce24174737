/*
 * Tests the home screen and every page of its pager. A fresh MainActivity is started before each
 * test. page() turns the pager and waits until the fragment at that position has a view. The tests
 * then press buttons and check the intents the app starts, the addresses its WebViews load, and
 * the pages the server returns for them, fetched over HTTP.
 */
package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldenia.pdampml.activity.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import app.fragments.*;

public class MainActivityTest extends AppTest {
    /**
     * Address checks compare against this host and port.
     */
    static final String SERVER = "http://127.0.0.1:5689";
    MainActivity main;

    @Before
    public void launch() {
        main = start(MainActivity.class);
    }

    /** Turns the pager to a page and gives its fragment's view. */
    View page(int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Fragments are created and given views during layout, so the test idles the looper until
        // both exist.
        waitFor(() -> fragment(position) != null && fragment(position).getView() != null);
        return fragment(position).getView();
    }

    Fragment fragment(int position) {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>, which lets a test find the fragment at a given position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void startShowsTenPagesUnderTitlesHomeFirst() {
        ViewPager pager = main.findViewById(R.id.pager);
        // Ten pages, one for each entry in page_titles.
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("Beranda", pager.getAdapter().getPageTitle(0));
        // The title strip is the pager's first child view.
        assertTrue(pager.getChildAt(0) instanceof PagerTabStrip);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(fragment(0) instanceof HomeFragment);
        assertTrue(fragment(0).getView().isShown());
    }

    @Test
    public void bannerSliderHoldsTheFourBannersOfTheServer() throws Exception {
        ViewPagerEx slides = page(0).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider wraps its adapter in an endless one; the real adapter holds the actual
        // slides.
        SliderAdapter adapter = ((InfinitePagerAdapter) slides.getAdapter()).getRealAdapter();
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            urls.add(adapter.getSliderView(i).getUrl());
        }
        assertEquals(4, urls.size());
        for (int i = 1; i <= 4; i++) {
            String url = "http://127.0.0.1:5689/cs/images/banner/20210225" + i + ".jpg";
            assertTrue(urls.contains(url));
            // JFIF in the body marks a JPEG image.
            assertTrue(fetch(url).contains("JFIF"));
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        View home = page(0);
        Object[][] buttons = {{R.id.btnnewsmain, LokoUtama.class}, {R.id.btninfomain, LokoUtama2.class},
                {R.id.btnkantor, LokoUtama3.class}, {R.id.btnpasangmain, InfoPasangActivity.class},
                {R.id.btnmitra, MitraActivity.class}, {R.id.btnhitung, HitungTagihan.class},
                {R.id.btntips, TipsActivity.class}, {R.id.btnantrian, AntrianActivity.class},
                {R.id.btnsitirtacash, SitirtaCashActivity.class}};
        for (Object[] button : buttons) {
            // Each click starts one activity and next() takes them in order, so checking right
            // after each click pairs each button with its screen.
            home.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), next().getComponent().getClassName());
        }
        home.findViewById(R.id.btnsms).performClick();
        // The message button opens a web chat link rather than an app screen.
        Intent whatsApp = next();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("api.whatsapp.com", whatsApp.getData().getHost());
    }

    @Test
    public void billInquiryNeedsANumberThenOpensItsBills() {
        View inquiry = page(1);
        EditText number = inquiry.findViewById(R.id.editText);
        // Spaces alone count as empty: the hint turns red and nothing starts.
        number.setText("  ");
        inquiry.findViewById(R.id.button).performClick();
        assertEquals("Masukkan No.Sambung", number.getHint().toString());
        assertEquals(0xffee0000, number.getHintTextColors().getDefaultColor());
        assertNull(next());

        number.setText("01010001");
        inquiry.findViewById(R.id.button).performClick();
        Intent bills = next();
        assertEquals(InfoTagihanActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals("01010001", bills.getStringExtra("nopel"));
    }

    @Test
    public void billInfoLoadsTheCustomersBillsAndRefreshes() throws Exception {
        View inquiry = page(1);
        ((EditText) inquiry.findViewById(R.id.editText)).setText("01010001");
        inquiry.findViewById(R.id.button).performClick();
        Activity bills = open(next());
        // The number goes into the nopel query of the bill page.
        assertEquals(SERVER + "/cs/infotagihan.php?nopel=01010001", loaded(bills));
        String page = fetch(loaded(bills));
        // Both rows fit the calculator's block prices: 18 m3 is 10 at 2100 plus 8 at 2800, that is
        // 21.000 + 22.400 = 43.400, and 25 m3 gives the 67.000 also checked below.
        assertTrue(page.contains("<td>2026-09</td><td>18 m3</td><td>Rp 43.400</td><td>Lunas</td>"));
        assertTrue(page.contains("<td>2026-10</td><td>25 m3</td><td>Rp 67.000</td><td>Belum Lunas</td>"));
        assertTrue(page.contains("Total belum lunas: Rp 81.700"));

        shadowOf(bills).clickMenuItem(R.id.refresh);
        assertTrue(bills.isFinishing());
        // Refresh finishes the screen and starts it again with its own intent.
        assertEquals(bills.getIntent(), next());
    }

    /** Opens the screen that a Home button starts. */
    Activity openFromHome(int button) throws Exception {
        // The test opens the activity from its intent itself, as a started activity is not run on
        // its own here.
        page(0).findViewById(button).performClick();
        return open(next());
    }

    @Test
    public void queueShowsTheServersQueue() throws Exception {
        String url = loaded(openFromHome(R.id.btnantrian));
        assertEquals(SERVER + "/cs/antrian.php", url);
        assertTrue(fetch(url).contains("Nomor dilayani: 12"));
    }

    @Test
    public void calculatorComputesBillsFromTheTariffBlocks() throws Exception {
        String url = loaded(openFromHome(R.id.btnhitung));
        assertEquals(SERVER + "/cs/hitungtagihan.php", url);
        assertTrue(fetch(url).contains("<option value=\"N1\">Niaga Kecil</option>"));
        // 10 m3 at 2100, 10 at 2800, 5 at 3600.
        assertTrue(fetch(url + "?tarif=R1&pakai=25").contains("Rp 67.000"));
    }

    @Test
    public void installationInfoShowsRequirementsAndCost() throws Exception {
        String url = loaded(openFromHome(R.id.btnpasangmain));
        assertEquals(SERVER + "/cs/infopasang.php", url);
        String page = fetch(url);
        assertTrue(page.contains("<li>Fotokopi KTP</li>"));
        assertTrue(page.contains("<td>Total</td><td>Rp 1.300.000</td>"));
    }

    @Test
    public void partnersShowThePaymentPartners() throws Exception {
        String url = loaded(openFromHome(R.id.btnmitra));
        assertEquals(SERVER + "/cs/mitra.php", url);
        assertTrue(fetch(url).contains("<b>Kantor Pos</b>"));
    }

    @Test
    public void complaintPageOpensTheFormAndTheMonitor() {
        View complaint = page(2);
        complaint.findViewById(R.id.btnkeluhan).performClick();
        assertEquals(KeluhanActivity.class.getName(), next().getComponent().getClassName());
        complaint.findViewById(R.id.btnkeluhancek).performClick();
        assertEquals(MonitorKeluhan.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void contactMapShowsTheHeadOfficeAndDials() {
        View contact = page(3);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) contact.findViewById(R.id.mapview)).getMapAsync(googleMap -> map[0] = googleMap);
        // The first marker is the office; the camera centres on it at zoom 16 on a hybrid map.
        MarkerOptions marker = map[0].getMarkers().get(0);
        assertEquals("Sumber Jernih Waterworks", marker.getTitle());
        assertEquals("Kantor Pusat", marker.getSnippet());
        assertEquals(-6.909152, marker.getPosition().latitude, 0);
        assertEquals(109.382175, marker.getPosition().longitude, 0);
        assertEquals(marker.getPosition(), map[0].getCameraPosition().target);
        assertEquals(16, map[0].getCameraPosition().zoom, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());

        contact.findViewById(R.id.button3).performClick();
        // Without CALL_PHONE, the first press only asks for it through the system's permission
        // request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button dials the first number with ACTION_CALL;
        // button4 dials the second.
        contact.findViewById(R.id.button3).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0200000001", call.getDataString());
        contact.findViewById(R.id.button4).performClick();
        assertEquals("tel:0200000002", next().getDataString());
    }

    @Test
    public void staticPagesShowTheirLayouts() {
        Class<?>[] pages = {SeventhPageAltFragment.class, SixthFragment.class, SeventhPageFragment.class,
                EightFragment.class, NinthFragment.class, TenthFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Pages 4 to 9 take nothing from the server; the test checks only that each has a view
            // and the expected class.
            assertNotNull(page(4 + i));
            assertEquals(pages[i], fragment(4 + i).getClass());
        }
    }
}
