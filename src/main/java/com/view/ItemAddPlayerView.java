/*
 * Row for one player being added to a game: avatar, display name, an editable handicap and a
 * delete area. setUser must be called after construction to bind a UserGolf and its position. It
 * fills the widgets, ties handicap edits back into the user object and installs the click
 * handlers. Tapping the avatar fetches the full profile on a background task and opens
 * ProfilePlayerActivity. The accept and remove buttons report the row to the OnRemoveListener set
 * by the owner.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

public class ItemAddPlayerView extends LinearLayout {


    Button btn_cancel, btn_teebox;
    private Activity mContext;
    public ImageView img_arrow;
    public UserAvatarView userAvatar;
    public TextView txt_hdcp;
    public EditText edit_input_HDCP;
    public TextView tv_golfername;
    RelativeLayout layout_user;
    LinearLayout layout_answare;
    UserGolf mUser;
    ItemAddPlayerView instance;
    /**
     * Row index given in setUser and handed back unchanged through onRemove; a value of 0 hides
     * the delete area.
     */
    public int position = 0;
    OnShowDeleteListener onShowDeleteListener;
    OnRemoveListener onRemoveListener;

    public ItemAddPlayerView(Context context) {
        super(context);
        mContext = (Activity) context;
        // Kept so the anonymous click listeners can pass this row to onRemove, since a bare this
        // inside them would refer to the listener.
        instance = this;
        setupViews();
    }

    public ItemAddPlayerView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        instance = this;
        setupViews();
    }

    private void setupViews() {


        LayoutInflater.from(mContext).inflate(R.layout.item_user_add_player, this, true);
        userAvatar = (UserAvatarView) findViewById(R.id.UserAvatarView);
        edit_input_HDCP = (EditText) findViewById(R.id.txt_handicap);
        layout_user = (RelativeLayout) findViewById(R.id.layout_user);
        layout_answare = (LinearLayout) findViewById(R.id.layout_answare);
        tv_golfername = (TextView) findViewById(R.id.tv_golfername);

    }

    /**
     * Requires mUser to be set, so setUser only calls it after storing the user. The watcher is
     * added before setText, so setting the initial UI handicap also fires onTextChanged and writes
     * that text back into the user through setHandicap.
     */
    private void setupHandicap() {
        edit_input_HDCP.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change stores the full current text, including an empty string when the
                // field is cleared; no parsing or validation happens here.
                String text = edit_input_HDCP.getText().toString();
                mUser.setHandicap(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String handicap = mUser.getHandicapUI();
        edit_input_HDCP.setText(handicap);


    }

    public UserGolf getmUser() {
        return mUser;
    }


    public void setUser(final UserGolf user, final int pos) {
        mUser = user;
        position = pos;
        // The first row never shows the delete area. Other rows keep the layout's visibility until
        // showAndHile or hideDelete changes it.
        if (position == 0) {
            layout_answare.setVisibility(GONE);
        }
        userAvatar.updateUI(user);
        tv_golfername.setText(user.getDisplay_name());
        userAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, and each task shows its own loading dialog until its
                // fetch finishes.
                new GetUserThread(user.getId()).execute();
            }
        });
        setupHandicap();
        findViewById(R.id.tv_golfername).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Accept and remove report the same event with the same arguments, so the owner cannot
        // tell them apart from the callback alone.
        findViewById(R.id.btn_accept).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    onRemoveListener.onRemove(instance, position);
                }

            }
        });


        findViewById(R.id.tv_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    onRemoveListener.onRemove(instance, position);
                }
            }
        });
    }

    public void hideDelete() {
        layout_answare.setVisibility(GONE);
    }

    public void showAndHile() {
        System.out.println("showAndHile layout_answare.getVisibility() " + layout_answare.getVisibility());
        // INVISIBLE is treated like GONE, so a hidden area always becomes VISIBLE, and a visible
        // one becomes GONE, never INVISIBLE.
        if (layout_answare.getVisibility() == GONE || layout_answare.getVisibility() == INVISIBLE) {
            System.out.println("aaaaaa");
            layout_answare.setVisibility(VISIBLE);
        } else {
            System.out.println("bbbbbb");
            layout_answare.setVisibility(GONE);
        }
    }

    public void setOnShowDeleteListener(OnShowDeleteListener onShowDeleteListener) {
        this.onShowDeleteListener = onShowDeleteListener;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public interface OnShowDeleteListener {
        void onShowDelete(ItemAddPlayerView itemView, int position);
    }

    public interface OnRemoveListener {
        void onRemove(ItemAddPlayerView item, int position);
    }

    private class GetUserThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;
        String userId;
        UserGolf userGolf;

        public GetUserThread(String userId) {
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs off the main thread. The result is stored in a field for onPostExecute, and the
            // return value is unused.
            userGolf = WebService.getUserGolf(UserGolf.getInstance(mContext).getToken(), userId);
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            diagHelper.hideDialog();
            // When no user came back, the dialog is dismissed and nothing opens.
            if (userGolf != null) {
                ProfilePlayersScreen(mContext, userGolf);
            }

        }
    }

    private void ProfilePlayersScreen(Activity ac, UserGolf user) {
        Intent intent = new Intent(ac, ProfilePlayerActivity.class);
        intent.putExtra("user", user);
        // The user is passed as an extra named "user", and the activity is started for a result
        // with request code 0, so the result arrives at the hosting Activity's onActivityResult.
        ac.startActivityForResult(intent, 0);

    }
}
