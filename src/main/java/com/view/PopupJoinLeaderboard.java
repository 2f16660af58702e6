/*
 * Shows an inline panel that asks for a leaderboard pass code. It sends the code with the user's
 * token to the join web call on a background task, and opens the round setup screen when the call
 * returns 0. show must be called first with the leaderboard to join, because the OK button and
 * openRoundSetupScreen both read mJoinLeaderboardObject. The panel inflates its own layout into
 * itself and requires its Context to be an Activity.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View.OnClickListener;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activity.RoundSetupOnlineLeaderboardActivity;
import com.lib.androidLib;
import com.lib.view.LoadingDialogHelper;
import com.listener.OnChoosePlaceListener;
import com.obritor.JoinLeaderboardObject;
import com.obritor.PlaceObject;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

public class PopupJoinLeaderboard extends LinearLayout implements OnClickListener {

    private Activity mContext;
    OnChoosePlaceListener onChoosePlaceListener;
    EditText edit_pass_code;
    ListView lv_recent;
    JoinLeaderboardObject mJoinLeaderboardObject;

    public PopupJoinLeaderboard(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity.
        mContext = (Activity) ctxt;

        setupViews();
    }

    public PopupJoinLeaderboard(Context context) {

        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.view_popup_join_leaderboard, this, true);

        findViewById(R.id.btn_join_cancel).setOnClickListener(this);
        findViewById(R.id.btn_join_ok).setOnClickListener(this);
        edit_pass_code = (EditText) findViewById(R.id.edit_pass_code);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void openRoundSetupScreen() {
        // The place carries the course name, course id, event id and leaderboard name to the next
        // screen, which also gets the whole join object.
        PlaceObject place = new PlaceObject();
        place.setName(mJoinLeaderboardObject.getGolfcourse_name());
        place.setGolfcourse_id(mJoinLeaderboardObject.getGolfcourse());
        place.setEvent_id(mJoinLeaderboardObject.getEvent_id());
        place.leaderboardName = mJoinLeaderboardObject.getLeaderboardName();

        Intent intent = new Intent(mContext, RoundSetupOnlineLeaderboardActivity.class);
        intent.putExtra("place", place);
        intent.putExtra("mJoinLeaderboardObject", mJoinLeaderboardObject);
        mContext.startActivity(intent);
    }

    public void joinLeaderboard(JoinLeaderboardObject joinLeaderboardObject) {
        mJoinLeaderboardObject = joinLeaderboardObject;
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new JoinLeaderboardThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_join_cancel:
                androidLib.hideKeyboard(mContext);
                hide();
                break;
            case R.id.btn_join_ok:
                androidLib.hideKeyboard(mContext);
                // Sends the object stored by show again, together with whatever pass code is typed
                // now.
                joinLeaderboard(mJoinLeaderboardObject);

                break;
        }
    }

    public void show(JoinLeaderboardObject joinLeaderboardObject) {
        setVisibility(VISIBLE);
        // Clearing the text keeps a pass code from an earlier join from being sent again.
        edit_pass_code.setText("");
        edit_pass_code = (EditText) findViewById(R.id.edit_pass_code);

        mJoinLeaderboardObject = joinLeaderboardObject;
    }

    private class JoinLeaderboardThread extends AsyncTask<Integer, Integer, Integer> {

        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // The pass code is read when the task runs, after the loading dialog has appeared.
            return WebService.joinLeaderboards(mContext, UserGolf.getInstance(mContext).getToken(), mJoinLeaderboardObject, edit_pass_code.getText().toString());
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // Only 0 counts as success. Any other value only closes the dialog, and the panel
            // stays as it was.
            if (result == 0) {

                openRoundSetupScreen();
            }
        }
    }
}
