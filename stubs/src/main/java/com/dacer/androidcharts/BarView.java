/* Stand-in for the dacer AndroidCharts library, which no registry serves: NetTrendActivity only holds a field of this type. */
package com.dacer.androidcharts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarView extends View {
    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
