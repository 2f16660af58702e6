/*
 * Fills a list with tee choices: an optional yardage label on top of an image chosen from the tee
 * colour name. getView inflates or reuses a row and caches its views in a ViewHolder tag, and
 * setupItem then resets every visual property from the TeeType. The public showYard flag controls
 * whether the yardage shows, and it is checked each time a row is filled.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritor.TeeType;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ChooseTeeColorAdapter extends BaseAdapter {

	private ArrayList<TeeType> arrayObject;
	private Activity mContext;
	/**
	 * Read on every setupItem call. Changing it takes effect on the next redraw, for example after
	 * notifyDataSetChanged.
	 */
	public boolean showYard = true;
	public static String namecolor = "";
	public ChooseTeeColorAdapter(Activity context, ArrayList<TeeType> array) {
		this.mContext = context;
		this.arrayObject = array;
	}

	public ArrayList<TeeType> getArray() {
		return arrayObject;
	}

	public void setArrayItem(ArrayList<TeeType> array) {
		if (array != null) {
			this.arrayObject = array;
		}
	}

	@Override
	public int getCount() {
		return arrayObject.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrayObject.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeeType object = arrayObject.get(position);
		ViewHolder holder;
		// Rows are inflated only when none is recycled. A recycled row brings its cached
		// ViewHolder through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_tee_color, null);
			holder.txt_yard = (TextView) convertView.findViewById(R.id.txt_yard);
			holder.img_tee = (ImageView) convertView.findViewById(R.id.img_tee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setupItem(holder, object);
		return convertView;
	}

	private void setupItem(ViewHolder holder, final TeeType object) {
		if(showYard){
			holder.txt_yard.setVisibility(View.VISIBLE);
			holder.txt_yard.setText("" + object.getYard());
			// The text colour is reset to black before the colour checks, so a recycled row that
			// was black does not keep white text.
			holder.txt_yard.setTextColor(Color.BLACK);
		} else {
			holder.txt_yard.setVisibility(View.GONE);
		}
		// The colour match ignores case. Example: "BLUE" gets tee_blue.
		if ("White".equalsIgnoreCase(object.getColor())) {
			holder.img_tee.setBackgroundResource(R.drawable.tee_white);
		} else if ("Yellow".equalsIgnoreCase(object.getColor())) {
			holder.img_tee.setBackgroundResource(R.drawable.tee_yellow);
		} else if ("Red".equalsIgnoreCase(object.getColor())) {
			holder.img_tee.setBackgroundResource(R.drawable.tee_red);
		} else if ("Blue".equalsIgnoreCase(object.getColor())) {
			holder.img_tee.setBackgroundResource(R.drawable.tee_blue);
		} else if ("Black".equalsIgnoreCase(object.getColor())) {
			// Black tees get white yardage text to contrast with the dark image. This overrides
			// the black set just above.
			holder.txt_yard.setTextColor(Color.WHITE);
			holder.img_tee.setBackgroundResource(R.drawable.tee_black);
		} else {
			// For an unlisted colour the background is cleared first, so a recycled row shows no
			// stale image. Gold and Green then get their own drawables.
			holder.img_tee.setBackgroundResource(0);
			if ("Gold".equalsIgnoreCase(object.getColor())) {
				holder.img_tee.setBackgroundResource(R.drawable.yellow);
			}
			if ("Green".equalsIgnoreCase(object.getColor())) {
				holder.img_tee.setBackgroundResource(R.drawable.green);
			}
			
		}
	}
	class ViewHolder {
		TextView txt_yard;
		ImageView img_tee;
	}
	
}
