package com.weldenia.pdampml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.weldenia.pdampml.activity.MainActivity;

import org.junit.Test;

import app.fragments.HomeFragment;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTenPagesHomeFirst() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("Beranda", pager.getAdapter().getPageTitle(0));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }
}
