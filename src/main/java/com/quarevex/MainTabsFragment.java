/*
 * Base for the tabbed sections of the main screen. onCreateView asks the subclass for its tab
 * titles and builds a FragmentPagerAdapter over them, whose pages come from createPage. It then
 * binds a TabLayout to the pager and opens on getFirstPage. onResume sets the host's title from
 * getTitle, but only when the host is a MainActivity.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.MainActivity;

import selretor.com.ludiino.R;

/**
 * A part of the main screen made of tabs, one page each: the subclass names its title, its pages
 * and the page to open on.
 */
abstract class MainTabsFragment extends Fragment {

    protected abstract int getTitle();

    /**
     * String resource ids; their count fixes the number of pages and tabs.
     */
    protected abstract int[] getTabTitles();

    /**
     * Called by the pager with positions from 0 to the titles' length minus one; the child
     * fragment manager keeps each page once made, so it is not called again for that position.
     */
    protected abstract Fragment createPage(int position);

    /** The page shown first, from what the main screen was opened with. */
    protected int getFirstPage() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tabs, container, false);
        final int[] titles = getTabTitles();
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // never rebuilds one.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Set after setupWithViewPager so the tab row follows the chosen page.
        pager.setCurrentItem(getFirstPage());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitle(getString(getTitle()));
        }
    }
}
