/*
 * Shows each Currency of a list as one row with its code and its name, inflating a row only when
 * the list view has none to recycle and caching the two text views in a ViewHolder stored as the
 * row's tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obritor.newmodel.Currency;

import selretor.com.ludiino.R;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Currency> mArray;

    public CurrencyAdapter(Activity context, List<Currency> currencyLists) {
        mContext = context;
        // The list is held by reference, so changes made through getArray show up after
        // notifyDataSetChanged.
        mArray = currencyLists;
    }

    public List<Currency> getArray() {
        return mArray;
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id stays tied to an item only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Currency object = mArray.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_currency, null);
            viewHolder.tvCode = (TextView) convertView.findViewById(R.id.tvCurrencyCode);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvCurrencyName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setupItem(viewHolder, object);
        return convertView;
    }

    private void setupItem(ViewHolder viewHolder, Currency object) {
        // Both fields are set on every bind, so a recycled row never keeps the previous currency's
        // text.
        viewHolder.tvCode.setText(object.getCurrencyCode());
        viewHolder.tvName.setText(object.getCurrencyName());
    }

    class ViewHolder {
        public TextView tvCode;
        public TextView tvName;
    }
}
