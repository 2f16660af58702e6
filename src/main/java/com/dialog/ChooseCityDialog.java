/*
 * Shows a searchable city list in a title-less dialog. A FindCityView fills the flCities frame and
 * searches with the layout's search box. A tapped city goes to the OnChoosePlace listener, and
 * then the dialog closes.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obritor.CityObject;
import com.view.FindCityView;

import selretor.com.ludiino.R;

/**
 * Picks a city that has golf courses to book (or "all"), searchable by name.
 */
public class ChooseCityDialog extends Dialog {
    private OnChoosePlace onChoosePlace;

    /**
     * The String the listener returns is ignored here.
     */
    public interface OnChoosePlace {
        String choosePlace(CityObject city);
    }

    public ChooseCityDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_city);
        FindCityView findCityView = new FindCityView(activity);
        ((FrameLayout) findViewById(R.id.flCities)).addView(findCityView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findCityView.setOnChooseCityListener(new FindCityView.OnChooseCityListener() {
            @Override
            public void onOpenPlace(CityObject place) {
                // The listener is read at tap time, so it may be set after construction. With none
                // set, the dialog still closes.
                if (onChoosePlace != null) {
                    onChoosePlace.choosePlace(place);
                }
                dismiss();
            }
        });
        // The view is handed the layout's search box, so typing there drives its search.
        findCityView.load((EditText) findViewById(R.id.edtSearchCity));
    }

    public void setOnChoosePlace(OnChoosePlace onChoosePlace) {
        this.onChoosePlace = onChoosePlace;
    }
}
