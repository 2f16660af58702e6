/*
 * Like counter for a TournamentObject that sends a like when tapped. setupUI must run first, so
 * the view has an object to show and to send. A tap by a user who is not logged in opens
 * AskLoginDialog instead of sending. On success the count is raised locally by one rather than
 * reloaded.
 */
package com.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dialog.AskLoginDialog;
import com.lib.view.LoadingDialogHelper;
import com.obritor.TournamentObject;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

public class LikeView extends LinearLayout
        implements View.OnClickListener {

    Context mContext;
    TextView txt_like;
    TournamentObject mTournamentObject;

    public LikeView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = ctxt;
        setupViews();
    }

    public LikeView(Context context) {
        super(context);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(
                R.layout.like_view, this, true);
        txt_like = (TextView)findViewById(R.id.txt_like);
        // The whole view is the click target, not just the count text.
        setOnClickListener(this);
    }


    public void setupUI(TournamentObject object) {
        mTournamentObject = object;
        String like = ""+object.getLike_count();
        txt_like.setText(like);
    }


    @Override
    public void onClick(View v) {
        if(!UserGolf.getInstance().isLogin()){
            new AskLoginDialog(mContext).show();
        }else {
            LikeThread thread = new LikeThread();
            thread.object = mTournamentObject;
            thread.execute();
        }

    }

    private class LikeThread extends AsyncTask<Integer, Integer, Integer> {

        LoadingDialogHelper dialog ;
        @Override
        protected void onPreExecute() {
            dialog = new LoadingDialogHelper(mContext);
            dialog.showLoadingDialog(true);
        }

        TournamentObject object;
        @Override
        protected Integer doInBackground(Integer... params) {

            // The web call runs on the background thread, and its integer result decides success
            // in onPostExecute.
            int rs = WebService.like(object, UserGolf.getInstance().getToken(),mContext);
            return rs;
        }

        @Override
        protected void onPostExecute(Integer i) {
            dialog.hideDialog();
            // Only a result of 0 counts as success; any other value dismisses the dialog and
            // leaves the count unchanged. For example, a count of 12 becomes 13 and setupUI
            // redraws it.
            if(i==0){
                object.setLike_count(object.getLike_count()+1);
                setupUI(object);
            }
        }
    }

}
