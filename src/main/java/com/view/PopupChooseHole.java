/*
 * Shows a vertical list of the current sub-course's holes plus a final finish entry, inside the
 * popup_hole view of the activity layout. The constructor sets up the RecyclerView and starts a
 * background task that fills data, and when that task ends updateUI attaches a new
 * HolePickerAdapter. show reloads arrayStatus from the GameTotal, rebuilds the adapter so row
 * colours follow it, and makes the popup visible. Tapping a row reports its position to the
 * listener and hides the popup, and so does tapping the backdrop.
 */
package com.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obritor.GameTotal;

import selretor.com.ludiino.R;

public class PopupChooseHole {
	RecyclerView holePickerRecyclerView;
	HolePickerAdapter holePickerAdapter;
	GameTotal mGameTotal;
	private Activity activity;
	private boolean isShowed;
	OnItemClickListener onItemClickListener;
	/**
	 * Index into data that getCurrentString and getCurrentValue report.
	 */
	int mCurrent = 0;
	/**
	 * Null until setupDataThread runs. It then holds one label per hole plus a final finish label,
	 * so it has one more entry than the course has holes.
	 */
	String[] data;

	public PopupChooseHole(Activity ac, GameTotal gameTotal) {
		activity = ac;
		mGameTotal = gameTotal;
		mCurrent = 0;
		isShowed = false;

		holePickerRecyclerView = (RecyclerView) findViewById(R.id.hole_picker_recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(activity);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		holePickerRecyclerView.setLayoutManager(manager);
		new setupDataThread().execute();
	}

	/**
	 * A new adapter is built on each call, so it always uses the latest data array and
	 * onItemClickListener.
	 */
	public void updateUI(int current) {
		holePickerAdapter = new HolePickerAdapter(data, -1, onItemClickListener);
		holePickerRecyclerView.setAdapter(holePickerAdapter);
	}

	/**
	 * Needs data already filled by setupDataThread.
	 */
	public String getCurrentString() {
		return data[mCurrent];
	}

	public int getCurrentValue() {
		return mCurrent;
	}

	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	/**
	 * arrayStatus is read on every show, so row colours match the latest hole status held by the
	 * GameTotal.
	 */
	public void show() {
		arrayStatus = mGameTotal.ArrayListHoleStatus();
		updateUI(mCurrent);
		View layoutLabelStory = findViewById(R.id.popup_hole);
		layoutLabelStory.setVisibility(View.VISIBLE);
		layoutLabelStory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		isShowed = true;
	}

	public final void hide() {
		findViewById(R.id.popup_hole).setVisibility(View.GONE);
		isShowed = false;
	}

	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}

	public boolean isShowed() {
		return isShowed;
	}

	/**
	 * Sets the row-click listener. Each adapter keeps its own copy, so only adapters built by
	 * later updateUI calls use the new one.
	 */
	public void setOnWheelClickedListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class HolePickerAdapter extends RecyclerView.Adapter<HolePickerViewHolder> {

		int currentValue;
		String[] items;
		OnItemClickListener onItemClickListener;

		public HolePickerAdapter(String[] items, int current, OnItemClickListener onItemClickListener) {
			this.currentValue = current;
			this.items = items;
			this.onItemClickListener = onItemClickListener;
		}

		@Override
		public HolePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hole_picker, parent, false);
			return new HolePickerViewHolder(view);
		}

		/**
		 * The click reports the bound position and then hides the popup; the listener is called
		 * without a null check, so it must be set before rows are tapped.
		 */
		@Override
		public void onBindViewHolder(HolePickerViewHolder holder, final int position) {
			configureTextView(holder.holePickerTextView, holder.itemView, position);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onClick(position);
					hide();
				}
			});
		}

		/**
		 * A row within arrayStatus's length gets gray text if its flag is false or black if true,
		 * on white. A row past the end gets white text on the orga colour; for example, with 18
		 * holes and 18 flags, position 18 (finish) takes that style. If arrayStatus is null, no
		 * text is set and only the typeface applies.
		 */
		private void configureTextView(TextView view, View parent, int position) {
			if (arrayStatus != null) {
				if (arrayStatus.length > position) {
					if (!arrayStatus[position])
						view.setTextColor(activity.getResources().getColor(R.color.gray));
					else
						view.setTextColor(activity.getResources().getColor(R.color.black));
					parent.setBackgroundColor(activity.getResources().getColor(R.color.white));
				} else {
					view.setTextColor(activity.getResources().getColor(R.color.white));
					parent.setBackgroundColor(activity.getResources().getColor(R.color.orga));

				}
				view.setText(items[position]);
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.length;
		}
	}

	// ViewHolder
	public class HolePickerViewHolder extends RecyclerView.ViewHolder {

		TextView holePickerTextView;

		public HolePickerViewHolder(View itemView) {
			super(itemView);
			this.holePickerTextView = (TextView) itemView.findViewById(R.id.hole_picker_text_view);
		}
	}

	// Thread

	private class setupDataThread extends AsyncTask<Integer, Integer, Integer> {

		private String[] labels;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// The labels are built off the UI thread; onPostExecute then runs on the UI thread and
			// attaches them through updateUI.
			int max = mGameTotal.getCurrentSubgolfcourse().getNumber_of_hole();

			labels = new String[max + 1];
			String hole = activity.getString(R.string.hole);
			for (int i = 0; i < max; i++) {
				StringBuilder sb = new StringBuilder(30);
				sb.append(hole);
				sb.append(" " + (i + 1));
				labels[i] = sb.toString();
			}
			labels[max] = activity.getString(R.string.finish);
			return 0;
		}

		protected void onPostExecute(Integer i) {
			data = labels;
			updateUI(mCurrent);
		}

	}

	public interface OnItemClickListener {
		void onClick(int position);
	}

	/**
	 * Per-hole flags from GameTotal, refreshed on each show; null before the first show.
	 */
	boolean[] arrayStatus;
}
