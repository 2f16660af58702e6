/*
 * Wraps a ListEmailInputView inflated from a layout and relays email data to it. load forwards the
 * email array to the inner list view. getArrayUser then reads the resulting players back from that
 * inner view on every call, so it never relies only on the copy cached during load.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class AddPlayerByEmailView extends LinearLayout implements View.OnClickListener {

    private ArrayList<UserGolf> arrayUser;
    ListEmailInputView listEmailInputView;
    ArrayList<UserGolf> mArrayChoosePlayers;
    String[] mEmailArray;
    private Activity mContext;

    public AddPlayerByEmailView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        // The context is cast to Activity, so this view can only be built from an Activity
        // context; any other context fails the cast with a ClassCastException.
        mContext = (Activity) ctxt;
        setupViews();

    }

    public AddPlayerByEmailView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_add_player_by_email, this, true);

        listEmailInputView = (ListEmailInputView) findViewById(R.id.listEmailInputView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public ArrayList<UserGolf> getArrayUser() {
        // Reading again here picks up any changes made in the inner view since load ran.
        arrayUser = listEmailInputView.getArrayUser();
        return arrayUser;
    }

    public void load(ArrayList<UserGolf> array, String[] emailArray) {
        mArrayChoosePlayers = array;
        mEmailArray = emailArray;
        listEmailInputView.setmEmailArray(mEmailArray);

        arrayUser = listEmailInputView.getArrayUser();
    }
}
