/*
 * Backs a list of countries that can be narrowed by name and lets the user mark one of them as
 * chosen. Two list references are kept: mOriginalList is what the filter searches, and arrayItems
 * is what the list shows; both start as the same list. selectedCountry holds the choice across
 * filtering, and publishResults re-derives each shown item's select flag from its id. Tapping a
 * row updates the flags, redraws the list and reports the choice through OnChooceCountry.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavex.interf.PassData;
import com.lib.imageLoader.ImageLoader;
import com.obritor.CountryObject;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements Filterable {
    private PassData passContry;
    /**
     * Receives the tapped country and its index in the list as currently shown, which may be a
     * filtered list.
     */
    public interface OnChooceCountry {
        public void onChooceCountry(CountryObject country, int position);
    }
    public void setOnDataListener(PassData datacountry) {
        this.passContry = datacountry;
    }
    private OnChooceCountry mOnChooceCountry;
    private Activity mContext;
    private List<CountryObject> arrayItems;
    /**
     * Unfiltered source that performFiltering uses in both branches, so shortening the search text
     * widens the result instead of narrowing the previous result.
     */
    private List<CountryObject> mOriginalList;
    /**
     * Kept outside arrayItems so the choice survives filtering; publishResults matches it by id,
     * not by object identity.
     */
    private CountryObject selectedCountry;

    public CountryAdapter(Activity context, List<CountryObject> array, OnChooceCountry onChooceCountry) {
        mContext = context;
        arrayItems = array;
        mOriginalList = array;
        // If several items arrive flagged as selected, the last one in the list becomes
        // selectedCountry.
        for (CountryObject countryObject : arrayItems) {
            if(countryObject.isSelect()){
                selectedCountry = countryObject;
            }
        }
        mOnChooceCountry = onChooceCountry;
    }

    public List<CountryObject> getArray() {
        return arrayItems;
    }

    /**
     * A null list is ignored; otherwise the shown list and the filter source are both replaced,
     * which drops any earlier filter result. Nothing is redrawn here, so the caller has to call
     * notifyDataSetChanged.
     */
    public void setArrayItem(List<CountryObject> array) {
        if (array != null) {
            arrayItems = array;
            mOriginalList = array;
        }
    }

    @Override
    public int getCount() {
        return arrayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever filtering changes the list.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls publishResults on the UI thread, so swapping arrayItems here never
                // happens while getView is binding rows.
                arrayItems = (List<CountryObject>) results.values; // has the
                // filtered
                // values

                for (CountryObject c : arrayItems) {
                	// Selection is re-applied by id: with Spain chosen, filtering with "sp" leaves
                	// Spain checked and clears the flag on every other shown item.
                	if(selectedCountry != null && c.getId().equals(selectedCountry.getId())){
                		c.setSelect(true);
                	} else {
                		c.setSelect(false);
                	}
                }
                notifyDataSetChanged(); // notifies the data with new filtered
                // values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the name: "an" keeps "France"
                // and "Japan" and drops "Peru". Filter runs this method on a worker thread.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                List<CountryObject> list = mOriginalList;

                if (!this.toString().isEmpty()) {

                    int count = list.size();
                    ArrayList<CountryObject> nlist = new ArrayList<CountryObject>();

                    String filterableString;

                    for (int i = 0; i < count; i++) {
                        filterableString = list.get(i).getName();
                        if (filterableString.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();

                } else {

                    results.values = mOriginalList;
                    results.count = mOriginalList.size();

                }

                return results;
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused convertView carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        CountryObject object = arrayItems.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_country, null);
            viewHolder.txt_country = (TextView) convertView.findViewById(R.id.txt_country);
            viewHolder.img_flag = (ImageView) convertView.findViewById(R.id.img_flag);
            viewHolder.layout_country_item = (RelativeLayout) convertView.findViewById(R.id.layout_country_item);
            viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setupItem(viewHolder, object,position);
        return convertView;
    }

    private void setupItem(ViewHolder viewHolder, CountryObject object, final int position) {
        viewHolder.txt_country.setText(object.getName());
        ImageLoader.DisplayImage(object.getFlag(), viewHolder.img_flag, R.drawable.loading);
        try {
            if(object.getName() != null) {
                passContry.setValue(object.getName());
            }
        } catch (Exception e){
        }
        // Both branches are needed because a recycled row may still show the check of the item it
        // displayed before.
        if (object.isSelect) {
            viewHolder.img_check.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_check.setVisibility(View.GONE);
        }
        viewHolder.layout_country_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes arrayItems as shown now, so after filtering only the shown
                // items' flags change; hidden items keep their flags until publishResults
                // re-derives them.
                arrayItems.get(position).isSelect = true;
                selectedCountry = arrayItems.get(position);
                int len = arrayItems.size();
                for (int i = 0; i < len; i++) {
                    if (i != position) {
                        arrayItems.get(i).isSelect = false;
                    }
                }
                notifyDataSetChanged();
                if (mOnChooceCountry != null) {
                    mOnChooceCountry.onChooceCountry(arrayItems.get(position), position);
                }
            }
        });
    }

    class ViewHolder {
        TextView txt_country;
        public ImageView img_flag;
        RelativeLayout layout_country_item;
        ImageView img_check;
    }
}
