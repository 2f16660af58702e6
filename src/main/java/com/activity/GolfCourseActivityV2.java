package com.activity;

import android.os.Bundle;

import com.quarevex.MainFragment;

import selretor.com.ludiino.R;

/**
 * The golf courses as a screen of its own, with the side menu: the course list of the country and
 * the courses near the user.
 */
public class GolfCourseActivityV2 extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_golfcourse);
        setTitle(getString(R.string.golf_courses));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_child, MainFragment.newInstance())
                    .commit();
        }
    }
}
