/*
 * A LinearLayout that lists the tee types of one sub-course from a separate host view and reports
 * the tapped row. loadData stores that view and the sub-course, then updateUI fills
 * listview_teecolor with a ChooseTeeColorAdapter and sets a click handler. A tap hides the list,
 * stores the position and passes it to the done listener. show, hide and updateUI all look up
 * views in mView, so loadData must run before any of them.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChooseTeeColorAdapter;
import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.adapters.ArrayWheelAdapter;
import com.obritor.Subgolfcourse;

import selretor.com.ludiino.R;

public class PopupChooseTeeBoxView extends LinearLayout {
	View mView;


	ListView listview_teecolor;

	int mCurrent;

	private OnWheelChangedListener onWheelChangedListener;
	OnWheelDoneListener onWheelDoneListener;

	private boolean isShowed;

    private Activity activity;
    Subgolfcourse mSubgolfcourse;


	/**
	 * Tee index from the last updateUI call; loadData always passes 0.
	 */
	int iTee = 0;
	/**
	 * Static, so a single value is shared by every instance of this class.
	 */
	public static String namecolor = "";


	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public PopupChooseTeeBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
	}

	public PopupChooseTeeBoxView(Context context) {
		super(context);
		activity = (Activity) context;

	}

	/**
	 * The view must contain listview_teecolor, popup_tee_color and layout_tee_box, and subgc must
	 * not be null, because updateUI reads its tee types at once.
	 */
	public void loadData(View view,Subgolfcourse subgc,
			boolean isYard) {
		mSubgolfcourse=subgc;
		mView = view;

		// Only the flag is reset here; what is on screen stays as it is until show or hide is
		// called.
		isShowed = false;

		updateUI(subgc, 0, isYard);
	}

	/**
	 * It builds a new adapter and click handler on every call. isYard sets whether the adapter
	 * shows yard values.
	 */
	public void updateUI(Subgolfcourse subgc, int iTee, boolean isYard) {

		this.iTee = iTee;
        this.mSubgolfcourse=subgc;
		listview_teecolor = (ListView) mView.findViewById(R.id.listview_teecolor);
		ChooseTeeColorAdapter adapter = new ChooseTeeColorAdapter(activity,mSubgolfcourse.getArrayTeeType());
		adapter.showYard = isYard;
		listview_teecolor.setAdapter(adapter);

		listview_teecolor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hiding comes before the callback, and mCurrent is stored before onDone, so
				// inside the listener getCurrentValue() already returns position.
				hide();
				mCurrent = position;
				if (onWheelDoneListener != null) {
					onWheelDoneListener.onDone(position);
				}
			}
		});

	}

	public void setOnWheelChangedListener(OnWheelChangedListener onChangedListener) {
		onWheelChangedListener = onChangedListener;
	}

	public int getCurrentValue() {
		return mCurrent;
	}

	/**
	 * hide reverses only the layout_tee_box part; popup_tee_color stays visible afterwards.
	 */
	public void show() {
		View LayoutLabelStory = mView.findViewById(R.id.popup_tee_color);
		LayoutLabelStory.setVisibility(View.VISIBLE);
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_tee_box);
		sliding.setVisibility(View.VISIBLE);
		isShowed = true;
	}

	public final void hide() {
		LinearLayout sliding = (LinearLayout) mView.findViewById(R.id.layout_tee_box);
		sliding.setVisibility(View.GONE);
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	public void setOnWheelDoneListener(OnWheelDoneListener onWheelDoneListener) {
		this.onWheelDoneListener = onWheelDoneListener;
	}

	public interface OnWheelDoneListener {
		public void onDone(int position);
	}

	/**
	 * getItem stores the index of the row being built before calling super, so a configureTextView
	 * call during that call sees it and colours only the row whose index equals currentValue.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item

		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(22);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(activity.getResources().getColor(
						R.color.blue_ios));
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
