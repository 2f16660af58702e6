/*
 * A LinearLayout tab item that inflates item_tab_blocked into itself and keeps its own selected
 * flag. Selection is shown by switching the text view's background between two color resources.
 */
package com.Tormerix;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selretor.com.ludiino.R;

public class ItemTabBlocked extends LinearLayout {
    private View view;
    private TextView textTab;
    /**
     * Read back by isSelected(); setSelected below does not call super, so View's own selected
     * state is never changed by this class.
     */
    private boolean isSelected = false;

    public ItemTabBlocked(Context context) {
        super(context);
        // attachToRoot is true, so the returned view is this layout and findViewById searches the
        // inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.item_tab_blocked, this, true);

        textTab = (TextView) view.findViewById(R.id.textTab);
    }

    public ItemTabBlocked(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.item_tab_blocked, this, true);

        textTab = (TextView) view.findViewById(R.id.textTab);

    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The flag is stored before the color is chosen, so isSelected() already reflects the new
        // value by the time the background changes.
        this.isSelected = isSelected;
        if (this.isSelected) {
            textTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_menu_teetimeTab));
        } else {
            textTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_menu_background));
        }
    }

    /**
     * Exposes the inner TextView so callers can set the tab's label directly.
     */
    public TextView getTextViewTitle() {
        return textTab;
    }

}
