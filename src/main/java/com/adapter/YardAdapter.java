/*
 * Shows a hole's tee entries, one item_hole_tee row each, with the yardage as text and the tee's
 * colour image, recycling rows through a ViewHolder stored in the view tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritor.HoleTee;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class YardAdapter extends BaseAdapter {
	private ArrayList<HoleTee> arrayObject;

	private Activity mContext;

	public YardAdapter(Activity context, ArrayList<HoleTee> array) {
		this.mContext = context;
		this.arrayObject = array;
	}

	public ArrayList<HoleTee> getArray() {
		return arrayObject;
	}

	/**
	 * A null list is ignored and the current one is kept.
	 */
	public void setArrayItem(ArrayList<HoleTee> array) {
		if (array != null)
			arrayObject = array;
	}

	@Override
	public int getCount() {
		return arrayObject.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HoleTee object = arrayObject.get(position);

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated without a parent, so the layout parameters of its root are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.item_hole_tee, null);

			holder.img_tee = (ImageView) convertView.findViewById(R.id.img_tee);
			holder.txt_yard = (TextView) convertView
					.findViewById(R.id.txt_yard);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setupItem(holder, object);

		return convertView;
	}

	private void setupItem(ViewHolder holder, HoleTee object) {
		// Concatenating with "" turns the yardage into text; if getYard returns an int, passing it
		// straight to setText would pick the resource-id overload instead.
		holder.txt_yard.setText("" + object.getYard());
		// getColorID is used as a drawable resource id.
		holder.img_tee.setImageResource(object.getColorID());

	}

	class ViewHolder {

		ImageView img_tee;
		TextView txt_yard;

	}

}
