package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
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
    MainActivity main;

    @Before
    public void launch() {
        main = start(MainActivity.class);
    }

    /** Turns the pager to a page and gives its fragment's view. */
    View page(int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        waitFor(() -> fragment(position) != null && fragment(position).getView() != null);
        return fragment(position).getView();
    }

    Fragment fragment(int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void startShowsTenPagesUnderTitlesHomeFirst() {
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("Beranda", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(fragment(0) instanceof HomeFragment);
        assertTrue(fragment(0).getView().isShown());
    }

    @Test
    public void bannerSliderHoldsTheFourBannersOfTheServer() throws Exception {
        ViewPagerEx slides = page(0).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter adapter = ((InfinitePagerAdapter) slides.getAdapter()).getRealAdapter();
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            urls.add(adapter.getSliderView(i).getUrl());
        }
        assertEquals(4, urls.size());
        for (int i = 1; i <= 4; i++) {
            String url = "http://127.0.0.1:5689/cs/images/banner/20210225" + i + ".jpg";
            assertTrue(urls.contains(url));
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
            home.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), next().getComponent().getClassName());
        }
        home.findViewById(R.id.btnsms).performClick();
        Intent whatsApp = next();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("api.whatsapp.com", whatsApp.getData().getHost());
    }

    @Test
    public void billInquiryNeedsANumberThenOpensItsBills() {
        View inquiry = page(1);
        EditText number = inquiry.findViewById(R.id.editText);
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
        MarkerOptions marker = map[0].getMarkers().get(0);
        assertEquals("Sumber Jernih Waterworks", marker.getTitle());
        assertEquals("Kantor Pusat", marker.getSnippet());
        assertEquals(-6.909152, marker.getPosition().latitude, 0);
        assertEquals(109.382175, marker.getPosition().longitude, 0);
        assertEquals(marker.getPosition(), map[0].getCameraPosition().target);
        assertEquals(16, map[0].getCameraPosition().zoom, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());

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
            assertNotNull(page(4 + i));
            assertEquals(pages[i], fragment(4 + i).getClass());
        }
    }
}
