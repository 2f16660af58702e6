/*
 * Shows one event price with an editable quantity field and computes the total cost. updateUI
 * fills the labels from an EventPrice, resets the quantity to 0 and forwards each later edit to
 * the OnEditTextChange callback. getAmountPrice multiplies the entered quantity by the stored
 * price.
 */
package com.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.newmodel.EventPrice;
import com.rengwuxian.materialedittext.MaterialEditText;

import selretor.com.ludiino.R;

public class EventPriceView extends LinearLayout {
	Context mContext;

	private TextView tvPriceInfo;
	private MaterialEditText edtAmount;
	private EventPrice eventPrice;
	private OnEditTextChange onEditTextChange;
	private TextWatcher amountWatcher;

	public EventPriceView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = ctxt;
		setupViews();
	}

	public EventPriceView(Context context) {
		super(context);
		mContext = context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_event_price, this,
				true);

		tvPriceInfo = (TextView) findViewById(R.id.tvPriceInfo);
		edtAmount = (MaterialEditText) findViewById(R.id.edtPriceAmount);
	}

	public void updateUI(EventPrice price) {

		if (price != null) {
			this.eventPrice = price;

			String eventPriceTitle = eventPrice.getDisplay();

			tvPriceInfo.setText(String.format(
					mContext.getString(R.string.vnd_per_golfer),
					price.getPriceWithFormat()));

			edtAmount.setHint(eventPriceTitle);
			if (amountWatcher != null) edtAmount.removeTextChangedListener(amountWatcher);
			// Set before the watcher below is added, so this reset does not reach the callback
			// through it.
			edtAmount.setText(String.valueOf(0));
			edtAmount.setFloatingLabelText(eventPriceTitle);

			// The watcher replaces any earlier one; it calls onEditTextChange directly,
			// so setOnEditTextChange must be set before the user edits the field.
			edtAmount.addTextChangedListener(amountWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					onEditTextChange.onEditTextChanged(s.toString());
				}
			});

		}
	}

	/**
	 * Example: quantity "3" with a price of 250000 gives 750000.0. An empty field gives 0, and
	 * text that is not an integer throws NumberFormatException from Integer.valueOf. Requires an
	 * earlier updateUI with a non-null price.
	 */
	public double getAmountPrice() {

		double result = 0;

		if (!TextUtils.isEmpty(edtAmount.getText().toString())) {
			int quantity = Integer.valueOf(edtAmount.getText().toString());
			double price = Double.valueOf(eventPrice.getPrice());
			result = quantity * price;
		}

		return result;
	}

	public void setOnEditTextChange (OnEditTextChange onEditTextChange) {
		this.onEditTextChange = onEditTextChange;
	}

    public interface OnEditTextChange {
        public void onEditTextChanged(String number);
    }
}
