/*
 * Shows a dialog with two wheel pickers, one for strokes and one for putts, and reports their
 * values to listeners. setupUI must run before setCurrent or getCurrentString, because it builds
 * the label arrays and attaches the adapters the wheels read. Stroke wheel index i stands for i+1
 * strokes, while putt wheel index i stands for i putts, and mCurrentStroke and mCurrentPut hold
 * those converted values. Each wheel change updates its field, calls that wheel's own listener,
 * then passes both current values to the OnWheelDoneListener change callback. Tapping the item
 * that is already selected dismisses the dialog, and tapping any other item scrolls to it.
 */
package com.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.lib.androidLib;

import selretor.com.ludiino.R;

/**
 * As a View.OnClickListener, onClick reacts only to the view id R.id.btn_choose_strokes_done,
 * which is when onWheelDone is sent.
 */
public class ChooseStrokesDialog extends AlertDialog implements View.OnClickListener, DialogInterface {
    /**
     * Changed and read only through setShowed and isShowed, so it does not follow show or dismiss
     * by itself.
     */
    private boolean isShowed = false;
    /**
     * When click apply
     */
    public interface OnWheelDoneListener {
        /**
         * Sent from onClick when the done button is pressed.
         */
        void onWheelDone(int strokes, int putts);
        /**
         * Sent after every change of either wheel, with both current values.
         */
        void onWhellChange(int strokes, int putts);
    }

    /**
     * Wheel adapter that draws one chosen index in the blue_ios color and all others in
     * near-black, with every row 40dp tall.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentHighlightedValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentHighlightedValue = current;
            setTextSize(20);
        }
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            // Converts 40dp to pixels, so a density of 2.0 gives rows 80 pixels high.
            view.getLayoutParams().height = (int) (40 * ChooseStrokesDialog.this.getContext().getResources().getDisplayMetrics().density);

            // currentItem is the index last stored by getItem, just before super.getItem, so it
            // marks the row being configured.
            if (currentItem == currentHighlightedValue) {
                view.setTextColor(ChooseStrokesDialog.this.getContext().getResources().getColor(R.color.blue_ios));
            } else{
                view.setTextColor(0xFF111111);
            }
        }
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            View view = super.getItem(index, cachedView, parent);
            return view;
        }
    }


    /**
     * Static, so every dialog instance shares them; setupStroke rebuilds the stroke labels on each
     * call, while setupPuts keeps the putt labels unless their length changes.
     */
    static String[] data_showStrokers;
    static String[] data_showPutts;

    /**
     * Only this constructor inflates the layout and wires the wheels; the other two leave
     * inputStrokes and inputPuts null, so setupUI and setCurrent need an instance built here.
     */
    public ChooseStrokesDialog(Context context) {
        super(context);
        View input =  getLayoutInflater().inflate(R.layout.popup_wheel_strokes_v2, null, false);
        setView(input);

        inputStrokes = (WheelView) input.findViewById(R.id.wheel_strokes);
        inputStrokes.setVisibleItems(8);
        listenerStrokes = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the 0-based index to a stroke count, so index 0 is 1 stroke.
                mCurrentStroke = newValue + 1;
                if(onWheelChangedStrokerListener != null) onWheelChangedStrokerListener.onChanged(wheel, oldValue, newValue);
                if(onWheelDoneListener != null) onWheelDoneListener.onWhellChange(mCurrentStroke, mCurrentPut);
            }
        };
        inputStrokes.addChangingListener(listenerStrokes);

        inputPuts = (WheelView) input.findViewById(R.id.wheel_putts);
        inputPuts.setVisibleItems(8);
        listenerPuts = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Putt index and putt count are the same number, so no offset is applied.
                mCurrentPut = newValue;
                if(onWheelChangedPutListener != null) onWheelChangedPutListener.onChanged(wheel, oldValue, newValue);
                if(onWheelDoneListener != null) onWheelDoneListener.onWhellChange(mCurrentStroke, mCurrentPut);
            }
        };
        inputPuts.addChangingListener(listenerPuts);

        inputPuts.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Compared with the putt count, which equals the index.
                if(itemIndex == mCurrentPut){
                    ChooseStrokesDialog.this.dismiss();
                }else {
                    mCurrentPut = itemIndex;
                    inputPuts.setCurrentItem(itemIndex, true);
                }
            }
        });

        inputStrokes.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Adds 1 to match the 1-based stroke count: with 4 strokes stored, a tap on index
                // 3 dismisses the dialog and a tap on index 5 scrolls there and stores 6.
                if(itemIndex+1 == mCurrentStroke){
                    ChooseStrokesDialog.this.dismiss();
                }else {
                    mCurrentStroke = itemIndex + 1;
                    inputStrokes.setCurrentItem(itemIndex, true);
                }
            }
        });
    }

    public ChooseStrokesDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ChooseStrokesDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    ///////////////////////////////////////////////////////////////////////////
	// Data
    ///////////////////////////////////////////////////////////////////////////

	OnWheelChangedListener onWheelChangedStrokerListener;
    OnWheelChangedListener onWheelChangedPutListener;
    OnWheelDoneListener onWheelDoneListener;
    WheelView inputStrokes;
    OnWheelChangedListener listenerStrokes;

    WheelView inputPuts;
    OnWheelChangedListener listenerPuts;
    /**
     * Both start at 0 until a wheel change, a tap or setCurrent stores a value.
     */
    int mCurrentStroke = 0;
    int mCurrentPut = 0;

    DateArrayAdapter mDateArrayAdapterStrokers;
    DateArrayAdapter mDateArrayAdapterPutts;


    ///////////////////////////////////////////////////////////////////////////
  	// Interactions
    ///////////////////////////////////////////////////////////////////////////

    public void setOnWheelDoneListener(OnWheelDoneListener onWheelDoneListener)
    {
        this.onWheelDoneListener = onWheelDoneListener;
    }

    /**
     * The putt wheel is given as many rows as the stroke wheel, and puttDefaulf is the putt row
     * drawn highlighted.
     */
    public void setupUI(int par, int maxStrokers, int puttDefaulf) {
        setupStroke( par,  maxStrokers);
        setupPuts(puttDefaulf, maxStrokers);
    }

    /**
     * Each index gets a label from androidLib.getTextByLeng, chosen by its distance from par.
     * Index 0 is checked first, so it is always "In One" even when par - 3 is 0. With par 4: index
     * 1 Albatross, 2 Eagle, 3 Birdie, 4 Par, 5 Bogey, and index 6 onward "2 Bogey", "3 Bogey" and
     * so on.
     */
    private void setupStroke(int par, int maxStrokers) {
        final int par1 = par;
        data_showStrokers = new String[maxStrokers];
        for (int i = 0; i < maxStrokers; i++) {
            int temp = i + 1;
            String stemp = "" + (i + 1);

            int size = 13;
            if(i == 0)
                data_showStrokers[i] = androidLib.getTextByLeng(18,"In One", stemp);
            else if (i == par - 3)
                data_showStrokers[i] =  androidLib.getTextByLeng(15,"Albatross", stemp);
            else if (i == par - 2)
                data_showStrokers[i] = androidLib.getTextByLeng(18,"Eagle", stemp);
            else if (i == par - 1)
                data_showStrokers[i] = androidLib.getTextByLeng(18,"Birdie", stemp);
            else if (i == par)
                data_showStrokers[i] =  androidLib.getTextByLeng(20,"Par", stemp);
            else if (i == par + 1)
                data_showStrokers[i] = androidLib.getTextByLeng(17,"Bogey", stemp);
            else if(i> par + 1){
                int tempValue = i - par;
                // Picks the first argument from how many digits the number and the bogey count
                // have: 16 when both have one digit, 14 when only the number has two, and 13 when
                // both have two.
                if(temp < 10 && tempValue < 10)
                    data_showStrokers[i] = androidLib.getTextByLeng(16,tempValue + " Bogey", stemp);
                else if(temp >= 10 && tempValue < 10)
                    data_showStrokers[i] = androidLib.getTextByLeng(14,tempValue + " Bogey", stemp);
                else if(temp >= 10 && tempValue >= 10)
                    data_showStrokers[i] = androidLib.getTextByLeng(size,tempValue + " Bogey", stemp);
            }
        }

        // Highlights index par, which is the row labelled "Par".
        mDateArrayAdapterStrokers = new DateArrayAdapter(getContext(), data_showStrokers, par1);
        inputStrokes.setViewAdapter(mDateArrayAdapterStrokers);
    }

    private void setupPuts(int par, int maxStrokers) {
        final int par1 = par;

        // Rebuilds the shared labels "0" up to maxStrokers-1 only when there are none yet or the
        // count differs.
        if(data_showPutts == null || data_showPutts.length != maxStrokers) {
            data_showPutts = new String[maxStrokers];
            for (int i = 0; i < maxStrokers; i++) {
                data_showPutts[i] = "" + i;
            }
        }
        mDateArrayAdapterPutts= new DateArrayAdapter(getContext(), data_showPutts, par1);
        inputPuts.setViewAdapter(mDateArrayAdapterPutts);
    }

    public String getCurrentString() {
        // Reads the shared stroke labels at the wheel's current index, so setupUI must have run
        // first.
        return data_showStrokers[inputStrokes.getCurrentItem()];
    }

    public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
        this.onWheelChangedStrokerListener = onWheelChangedListener;
    }

    public void setOnWheelChangedPutListener(
            OnWheelChangedListener onWheelChangedListener) {
        this.onWheelChangedPutListener = onWheelChangedListener;
    }

    public int getCurrentStroke(){
        return mCurrentStroke;
    }

    public int getCurrentPut(){
        return mCurrentPut;
    }

    /**
     * The fields start at 0, so this is true only after a negative value is passed to setCurrent.
     */
    public boolean isNotSetupValue() {return mCurrentStroke < 0;}

    /**
     * current is a 1-based stroke count and put is a putt count; setCurrent(5, 2) selects stroke
     * index 4 and putt index 2.
     */
    public void setCurrent(int current, int put){
        this.mCurrentStroke = current;
        inputStrokes.setCurrentItem(current - 1);

        this.mCurrentPut = put;
        inputPuts.setCurrentItem(this.mCurrentPut);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_strokes_done :
                // Reads both wheels' current indexes into the fields before calling onWheelDone.
                mCurrentStroke = inputStrokes.getCurrentItem();
                mCurrentPut = inputPuts.getCurrentItem();
                if(onWheelDoneListener != null) onWheelDoneListener.onWheelDone(mCurrentStroke, mCurrentPut);
                break;
        }
    }

    public void setShowed(boolean isShowed)
    {
        this.isShowed = isShowed;
    }
    public boolean isShowed()
    {
        return isShowed;
    }
}
