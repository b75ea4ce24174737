/*
 * Sets up the home screen: a toolbar and a ViewPager whose PageAdapter builds one fragment per
 * position. The page count and titles come from the page_titles string array, while getItem
 * decides which fragment fills each position.
 */
package com.weldenia.pdampml.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weldenia.pdampml.R;

import app.fragments.BillInquiryFragment;
import app.fragments.ComplaintFragment;
import app.fragments.ContactMapFragment;
import app.fragments.EightFragment;
import app.fragments.HomeFragment;
import app.fragments.NinthFragment;
import app.fragments.SeventhPageAltFragment;
import app.fragments.SeventhPageFragment;
import app.fragments.SixthFragment;
import app.fragments.TenthFragment;

/**
 * The launcher: the app's pages in a ViewPager under a title strip, Home first.
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
    }

    /**
     * An inner class, so that its titles field can read the activity's resources when the adapter
     * is built.
     */
    class PageAdapter extends FragmentPagerAdapter {
        // One title a page, in the order of getItem.
        String[] titles = getResources().getStringArray(R.array.page_titles);

        PageAdapter(FragmentManager fragmentManager) {
            // Only the page in view is resumed; the other pages go no further than started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position, not class name, fixes the order: page 4 is SeventhPageAltFragment and page
            // 6 is SeventhPageFragment. Every position from 9 up falls to the default.
            switch (position) {
                case 0: return new HomeFragment();
                case 1: return new BillInquiryFragment();
                case 2: return new ComplaintFragment();
                case 3: return new ContactMapFragment();
                case 4: return new SeventhPageAltFragment();
                case 5: return new SixthFragment();
                case 6: return new SeventhPageFragment();
                case 7: return new EightFragment();
                case 8: return new NinthFragment();
                default: return new TenthFragment();
            }
        }

        @Override
        public int getCount() {
            // The count follows the title array, so a title added without a matching case shows
            // TenthFragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
