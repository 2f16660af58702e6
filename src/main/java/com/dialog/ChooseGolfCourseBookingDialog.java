/*
 * A title-less dialog whose whole content is a FindGolfercourseBooingView. Nothing is listed until
 * load is called with a city. A picked course goes to OnChooseGolfcourse, and then the dialog
 * closes.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.obritor.CityObject;
import com.obritor.PlaceObject;
import com.view.FindGolfercourseBooingView;

/**
 * Picks one of a city's golf courses that can be booked, searchable by name.
 */
public class ChooseGolfCourseBookingDialog extends Dialog {
    private final FindGolfercourseBooingView findView;
    private OnChooseGolfcourse onChooseGolfcourse;

    public interface OnChooseGolfcourse {
        String chooseGolfecourse(PlaceObject place);
    }

    public ChooseGolfCourseBookingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        findView = new FindGolfercourseBooingView(activity);
        setContentView(findView);
        findView.setOnChooseGolfcourseListener(new FindGolfercourseBooingView.OnChooseGolfcourseListener() {
            @Override
            public void ChooseGolfcourseListener(PlaceObject place) {
                // The dialog closes even with no listener set, and the listener's String result is
                // ignored.
                if (onChooseGolfcourse != null) {
                    onChooseGolfcourse.chooseGolfecourse(place);
                }
                dismiss();
            }
        });
    }

    /** Lists the golf courses of the city. */
    public void load(CityObject city) {
        // Hands the city to the view, which does the listing; it may be called before or after
        // show().
        findView.load(city);
    }

    public void setOnChooseGolfcourse(OnChooseGolfcourse onChooseGolfcourse) {
        this.onChooseGolfcourse = onChooseGolfcourse;
    }
}
