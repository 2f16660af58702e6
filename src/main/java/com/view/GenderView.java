/*
 * Two-button gender selector that holds "M" or "F". The chosen button gets the active background
 * and black text, and the other gets the normal background and white text. It starts as "M", and
 * clicks change it only while enableChangeGender is true.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import selretor.com.ludiino.R;

public class GenderView extends LinearLayout implements View.OnClickListener {

    Button male_btn;
    Button female_btn;

    private Context mContext;
    private String gender = "M";
    /**
     * Gates only button clicks; setGender still changes the selection when this is false.
     */
    public boolean enableChangeGender = true;
    public GenderView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        mContext = ctxt;
        setupViews();
    }

    public GenderView(Context context) {
        super(context);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_gender, this, true);

        male_btn = (Button) findViewById(R.id.male_btn);
        male_btn.setOnClickListener(this);
        female_btn = (Button) findViewById(R.id.female_btn);
        female_btn.setOnClickListener(this);

        changeMale();
    }


    /**
     * changeMale and changeFemale each set the stored value and restyle both buttons, so the value
     * and the highlight stay in step.
     */
    private void changeMale() {
        gender = "M";
        male_btn.setBackgroundResource(R.drawable.gender_active);
        male_btn.setTextColor(Color.BLACK);

        female_btn.setBackgroundResource(R.drawable.gender_norman);
        female_btn.setTextColor(Color.WHITE);
    }
    private void changeFemale() {
        gender = "F";
        male_btn.setBackgroundResource(R.drawable.gender_norman);
        male_btn.setTextColor(Color.WHITE);

        female_btn.setBackgroundResource(R.drawable.gender_active);
        female_btn.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        if (enableChangeGender) {
            switch (v.getId()) {
                case R.id.male_btn:
                    changeMale();
                    break;

                case R.id.female_btn:
                    changeFemale();
                    break;
            }
        }
    }

    /**
     * Any value other than "M" or "F" leaves the current selection unchanged. gen is dereferenced,
     * so it must not be null.
     */
    public void setGender(String gen) {
        if (gen.equals("M")) {
            changeMale();
        }
        else if (gen.equals("F")){
            changeFemale();
        }
    }

    public String getGender() {
        return gender;
    }
}
