package com.view;

import com.activity.ParentActivity3;

/**
 * The side menu of the screens built on ParentActivity3.
 */
public class MenuView3 extends MenuViewV2 {

    public MenuView3(ParentActivity3 activity) {
        super(activity, activity);
    }
}
