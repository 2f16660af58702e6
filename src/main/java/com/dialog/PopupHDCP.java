/*
 * Loads the user's handicap statistics from the web service in the background and lists them, then
 * shows how the handicap index is derived from the user's US handicap. The constructor finds the
 * list, progress bar and index text in the dialog layout and starts GetRoundHDCP at once.
 * GetRoundHDCP turns each JSON entry into a numbered StatisticsObject off the main thread. Its
 * onPostExecute fills the adapter and the text on the main thread.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adapter.HDCPAdapter;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupHDCP extends Dialog implements View.OnClickListener {
    private ListView lvHDCP;
    private HDCPAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView textHDCPIndex;
    private List<StatisticsObject> arrayStatisticsObject;
    private User mUser;
    private Activity activity;

    /**
     * The context must be an Activity, because the cast fails otherwise and the web call and each
     * StatisticsObject are given that activity.
     */
    public PopupHDCP(Context context) {
        super(context);
        activity = (Activity) context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 10;
        params.y = 10;
        dialog.getWindow().setAttributes(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.x = 10;
        params1.y = 10;
        dialog.getWindow().setAttributes(params1);

        this.setContentView(R.layout.dialog_hdcp);
        lvHDCP = (ListView) this.findViewById(R.id.lvHDCP);
        textHDCPIndex = (TextView) this.findViewById(R.id.handicap_index);
        mProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
        mAdapter = new HDCPAdapter(this.getContext());

        mUser = User.getCurrentUser();

        arrayStatisticsObject = new ArrayList<StatisticsObject>();

        showAllHDCP();
    }

    private void showAllHDCP() {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting behind them on the serial executor.
        new GetRoundHDCP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onClick(View v) {
        // Dismisses the dialog for any click handed to it as listener.
        this.dismiss();
    }

    private class GetRoundHDCP extends AsyncTask<Integer, Integer, List<StatisticsObject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows while the request runs; onPostExecute hides it whatever the
            // result.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<StatisticsObject> doInBackground(
                Integer... params) {

            JSONArray jsonObject = WebService.getStatisticHDCPV2(activity,
                    UserGolf.getInstance(activity).getToken(), 0,
                    1);
            // Rows are numbered from 1 in response order.
            int number = 1;
            List<StatisticsObject> data = null;
            if (jsonObject != null) {
                data = new ArrayList<StatisticsObject>();
                JSONObject jsonItem;
                try {
                    for (int i = 0; i < jsonObject.length(); i++) {
                        jsonItem = jsonObject.getJSONObject(i);

                        StatisticsObject m = new StatisticsObject(number,
                                jsonItem, activity);
                        data.add(m);
                        number++;
                    }
                } catch (Exception e) {
                    data = null;
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(
                List<StatisticsObject> result) {
            try {
                mProgressBar.setVisibility(View.GONE);
                // A null or empty result keeps the old rows and the old index text.
                if (result != null && !result.isEmpty()) {
                    arrayStatisticsObject.clear();
                    arrayStatisticsObject.addAll(result);
                    mAdapter.setArrayItem(arrayStatisticsObject);
                    mAdapter.notifyDataSetChanged();
                    lvHDCP.setAdapter(mAdapter);
                    mProgressBar.setVisibility(View.GONE);

                    // The US handicap divided by 0.96 is shown as the index; for example "24.0"
                    // gives 25.0. The text then reads the index times 0,96 equal to the US value
                    // in bold orange.
                    float handicap = (float) (Float.parseFloat(mUser
                            .getHandicapUS()) / 0.96);

                    // String.format uses the default locale, so the decimal separator of the index
                    // may differ from the fixed "0,96".
                    String styledTextAverage = "Handicap index = " + String.format("%.1f", handicap) + " x 0,96" + " = " + "<"
                            + "font color=\"#FFA500\"><b>"
                            + mUser.getHandicapUS() + "</b></font>";

                    textHDCPIndex.setText(Html.fromHtml(styledTextAverage),
                            TextView.BufferType.SPANNABLE);
                }
            } catch (Exception e) {

            }
        }
    }
}
