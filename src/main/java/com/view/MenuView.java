package com.view;

import com.activity.ParentActivity;

/**
 * The side menu of the screens built on ParentActivity.
 */
public class MenuView extends MenuViewV2 {

    public MenuView(ParentActivity activity) {
        super(activity, activity);
    }
}
