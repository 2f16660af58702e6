/*
 * AppCompat counterpart of ParentActivity without a sliding menu. initView places the subclass
 * layout below the top bar of activity_parent and hides the menu icon. The class offers the same
 * finishing startActivity helpers and the same Resources wrapper that retries mismatched format
 * strings. It also declares download status codes, substate numbers, retry limits and progress
 * counters as fields.
 */
package com.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.listener.OnShowMenuListener;

import selretor.com.ludiino.R;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.IllegalFormatConversionException;

public class ParentActivity2 extends AppCompatActivity implements View.OnClickListener {

    public static final int MENU_ICON_WIDTH_BY_DIP = 60;
    public int className = 0;
    protected ParentActivity2 mActivity;
    public OnShowMenuListener onShowMenuListener;
    TextView txt_title;
    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                default:
                    break;
            }
        }
    };
    public int len;
    public DataInputStream mDIStream;
    public String mReqRes;
    public int mReqResIndex;
    public int mState;
    public int mSubstate;
    /**
     * Status codes: 0 means no error, and each negative value names a kind of failure.
     */
    final int STATUS_NO_ERROR = 0;
    final int STATUS_NETWORK_UNAVALIABLE = -1;
    final int STATUS_FILE_NOT_FOUND = -2;
    final int STATUS_NO_EXTERNAL_STORAGE_FOUND = -3;
    final int STATUS_ERROR = -4;
    final int STATUS_DOWNLOADING = -5;
    /**
     * Substate numbers run from 0 to 4 and are separate from the status codes above.
     */
    public final int SUBSTATE_DOWNLOAD_CHECK_SDCARD = 4;
    public final int SUBSTATE_DOWNLOAD_CREATE_CLIENT = 0;
    public final int SUBSTATE_CHECK_MASTER_FILE = 1;
    public final int SUBSTATE_DOWNLOAD_DOWNLOAD_FILE = 2;
    public final int SUBSTATE_DOWNLOAD_FILE_CANCEL_QUESTION = 3;
    /**
     * GI_STATE values share no range with the substates, so they can be told apart in mState.
     */
    public final int GI_STATE_DOWNLOAD_FILES_SUCCESFUL = 13;
    public final int GI_STATE_DOWNLOAD_FILES_ERROR = 14;
    public final int GI_STATE_FINALIZE = 20;
    ArrayList<Integer> mRequiredResources;
    int mbRequired = 0;
    int mRequiredSize = 0;
    int mTotalSize = 0;
    FileOutputStream out = null;
    int retryCount = 0;
    final int RETRY_MAX = 3;
    final int RETRY_SLEEP_TIME = 1000;
    public int currentDownloadFile = 0;
    int lastFile = 0;
    public int readsize = 0;
    public int size = 0;
    public int lastFileOffset = 0;
    public int offsetCount = 0;
    int mCurrentProgress = 0;
    private final int BUFFER_SIZE = 131072;
    /**
     * Unlike ParentActivity, the frame is always activity_parent, and the content goes in at index
     * 1, so it draws after the first child.
     */
    protected View initView(int idlayout) {
        className = idlayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout viewMain = (RelativeLayout) inflater.inflate(R.layout.activity_parent, null);
        View viewContent = inflater.inflate(idlayout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout layoutTopBar = (RelativeLayout) viewMain.findViewById(R.id.content_frame_top);
        params.addRule(RelativeLayout.BELOW, layoutTopBar.getId());
        viewMain.addView(viewContent, 1, params);

        this.setContentView(viewMain);

        setupTopbar();
        // The menu icon is hidden because this base class builds no sliding menu for it to open.
        viewMain.findViewById(R.id.img_menu).setVisibility(View.GONE);

        return viewContent;
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    void getStack() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int sizeStack = am.getRunningTasks(2).size();
        for (int index = 0; index < sizeStack; index++) {
            ComponentName componentInfo = am.getRunningTasks(2).get(index).topActivity;
        }
    }


    /**
     * Launches cs and finishes this screen, so cs replaces it on the back stack; anim picks a
     * slide-in, otherwise transitions are turned off.
     */
    public void startActivity(Class<?> cs, boolean anim) {
        Intent intent = new Intent(mActivity, cs);
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
        } else {
            mActivity.overridePendingTransition(0, 0);
        }
        mActivity.finish();
    }

    /**
     * The extras come from data; with anim set, the outgoing screen also slides out.
     */
    public void startActivity(Class<?> cs, boolean anim, Bundle data) {
        Intent intent = new Intent(mActivity, cs);
        intent.putExtras(data);
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            mActivity.overridePendingTransition(0, 0);
        }
        mActivity.finish();
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set before any subclass code runs, because the startActivity helpers build their intents
        // from mActivity.
        mActivity = this;
    }

    public void setTitle(String title) {
        TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
        txt_title.setAllCaps(true);
        txt_title.setText(title);
    }

    /**
     * Only looks up button_left and attaches no listener, so the button does nothing unless a
     * subclass adds one.
     */
    protected void setupTopbar() {
        Button menubutton = ((Button) findViewById(R.id.button_left));
    }

    /**
     * Does nothing by default; subclasses override it to handle their own views.
     */
    public void onClick(View v) {
        int id = v.getId();

    }

    /**
     * Replace resources
     */
    private Resources wrappedResources;

    @Override
    public Resources getResources() {

        // Created once and cached, so every later call returns the same wrapper.
        if (wrappedResources == null) {
            wrappedResources = wrapResourcesFixDateDialogCrash(super.getResources());
        }
        return wrappedResources;
    }

    /**
     * Handle format string with locale
     */
    public Resources wrapResourcesFixDateDialogCrash(Resources r) {

        return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            @NonNull
            public String getString(int id, @Nullable final Object... formatArgs) throws NotFoundException {

                String string;
                try {
                    // On a specifier and argument type mismatch, every "%" plus the failing
                    // conversion letter is rewritten to "%s" and the string is formatted again
                    // with the configuration locale. For example, "%d shots" given "4" becomes "4
                    // shots".
                    string = super.getString(id, formatArgs);
                } catch (IllegalFormatConversionException ifce) {
                    String original = super.getString(id);
                    String fixedFormat = original.replaceAll("%" + ifce.getConversion(), "%s");
                    string = String.format(getConfiguration().locale, fixedFormat, formatArgs);
                }
                return string;
            }
        };
    }
}
