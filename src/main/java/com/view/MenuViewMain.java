package com.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.GolfCourseActivityV2;
import com.activity.HoleInputOnlineLeaderboardActivity;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.ProfileActivity;
import com.quarevex.MainEventFragment;
import com.quarevex.MainFragment;
import com.quarevex.MainGolfersFragment;
import com.quarevex.MainLeaderBoardFragment;
import com.quarevex.MainNotificationFragment;
import com.quarevex.MainRoundAnalysisFragment;
import com.quarevex.MainSettingsFragment;
import com.lib.imageLoader.ImageLoader;
import com.lib.view.LoadingDialogHelper;
import com.obritor.BookingCard;
import com.obritor.GameTotal;
import com.obritor.PlaceObject;
import com.obritor.RecordObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.slidingmenu.lib.SlidingMenu;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import mvp.reponsitory.game.EventReponsitory;
import mvp.reponsitory.game.EventReponsitoryImpl;
import mvp.reponsitory.game.GameReponsitory;
import mvp.reponsitory.game.GameReponsitoryImpl;
import mvp.ui.holeinput.HoleInputActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewMain extends RelativeLayout implements View.OnClickListener,
        SlidingMenu.OnClosedListener {
    private TextView txt_username;
    private TextView txt_menu_gender;
    private CircleImageView img_avatar;
    private FrameLayout flAvatar;

    private BookingCard mBookingCard;

    private int openNewScreenID = NO_OPEN_SCREEN;
    private static boolean openFlash = false;
    public static final int NO_OPEN_SCREEN = 0;
    public static final int SCREEN_ID_HOME = 1;
    private AlertDialog alertDialog;
    private TextView tvNotifications;

    private boolean isFetchingSummary = false;

    private TextView tvEvents;
    private MainActivity mActivity;

    public MenuViewMain(MainActivity context) {
        super(context);
        mActivity = context;
        setupViews();
    }

    public void onResume() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        }, 10);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean isLogin = true;

        switch (v.getId()) {
            case R.id.layout_profile:
                if (User.getCurrentUser() == null) {
                    isLogin = false;
                } else {
                    if (mActivity.className == R.layout.activity_profile) {
                        mActivity.closeMenu();
                        break;
                    }
                    intent = new Intent(mActivity, ProfileActivity.class);
                    intent.putExtra("user", User.getCurrentUser());
                    mActivity.startActivityForResult(intent, 0);
                }
                break;
//            Search Golfers
            case R.id.btn_golfers:
                if (User.getCurrentUser() == null) {
                    isLogin = false;
                } else {
                    if (mActivity.className == R.layout.activity_golfers) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainGolfersFragment.newInstance(), "selretor.com.ludiino.MainGolfersFragment");
                    mActivity.closeMenu();

                }
                break;

            case R.id.btn_golfcourse:
                if (mActivity.className == R.layout.activity_golfcourse) {
                    mActivity.closeMenu();
                    break;
                }
                GameTotal gameTotal = new GameReponsitoryImpl(getContext()).getCurrentGame();
                if (gameTotal != null) {
                    showDialogConfirm();
                } else {
                    mActivity.replaceFragment(MainFragment.newInstance(), "selretor.com.ludiino.MainFragment");
                    mActivity.closeMenu();
                }
                break;
            case R.id.btn_invitation:
                boolean isFirstLogin = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!isFirstLogin) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 2);
                    mActivity.startActivity(intent);
                } else {
                    if (mActivity.className == R.layout.activity_event_v2) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainEventFragment.newInstance(), "selretor.com.ludiino.MainEventFragment");
                    mActivity.closeMenu();

                }
                break;
            case R.id.btn_messages:

                if (!UserGolf.getInstance().isLogin()) {
                    isLogin = false;
                } else {
                    if (mActivity.className == R.layout.activity_messages) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainNotificationFragment.newInstance(), "selretor.com.ludiino.MainNotificationFragment");
                    mActivity.closeMenu();
                }
                break;
            case R.id.btn_statitic:
                boolean isFirst_Login = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!isFirst_Login) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 3);
                    mActivity.startActivity(intent);

                } else {
                    if (mActivity.className == R.layout.activity_statistics) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainRoundAnalysisFragment.newInstance(), "android.support.v4.MainNotificationFragment");
                    mActivity.closeMenu();

                }
                break;

            case R.id.btn_leaderboard:

                if (!UserGolf.getInstance().isLogin()) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    if (mActivity.className == R.layout.activity_live_leaderboard) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainLeaderBoardFragment.newInstance(), "selretor.com.ludiino.MainLeaderBoardFragment");
                    mActivity.closeMenu();

                }
                break;
            case R.id.layout_setting:
                boolean isFirst_Login_ = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!isFirst_Login_) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 4);
                    mActivity.startActivity(intent);
                } else {
                    if (mActivity.className == R.layout.activity_settings) {
                        mActivity.closeMenu();
                        break;
                    }
                    mActivity.replaceFragment(MainSettingsFragment.newInstance(), "android.support.v4.MainSettingsFragment");
                    mActivity.closeMenu();

                }
                break;
            default:
                break;
        }

//      Not login
        if (!isLogin) {
            intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onClosed() {
        IOSystem.saveMenu(mActivity);
        switch (openNewScreenID) {
            case NO_OPEN_SCREEN:

                break;
            case SCREEN_ID_HOME:

                break;

        }
    }

    private void setupViews() {

        LayoutInflater.from(mActivity).inflate(R.layout.left_menu, this, true);

        txt_username = (TextView) findViewById(R.id.txt_menu_username);
        txt_menu_gender = (TextView) findViewById(R.id.txt_menu_gender);
        tvNotifications = (TextView) findViewById(R.id.tvNotification);
        tvNotifications.setVisibility(View.GONE);

        tvEvents = (TextView) findViewById(R.id.tvEvent);
        tvEvents.setVisibility(View.GONE);

        findViewById(R.id.btn_golfers).setOnClickListener(this);
        findViewById(R.id.btn_golfcourse).setOnClickListener(this);
        findViewById(R.id.btn_invitation).setOnClickListener(this);
        findViewById(R.id.btn_statitic).setOnClickListener(this);
        findViewById(R.id.layout_setting).setOnClickListener(this);
        findViewById(R.id.layout_profile).setOnClickListener(this);
        findViewById(R.id.btn_leaderboard).setOnClickListener(this);
        findViewById(R.id.btn_messages).setOnClickListener(this);

        img_avatar = (CircleImageView) findViewById(R.id.img_menu_avatar);
        flAvatar = (FrameLayout) findViewById(R.id.flAvatar);
        updateUI();
    }

    public void updateUI() {
        User user = User.getCurrentUser();

        if (user != null) {
            flAvatar.setVisibility(VISIBLE);
            img_avatar.setVisibility(VISIBLE);
            txt_username.setVisibility(VISIBLE);
            txt_menu_gender.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(user.getAvatar()))
                ImageLoader.DisplayImage(user.getAvatar(),
                        img_avatar);
            txt_username.setText(user.getDisplayName());

            String gender = user.getGender();
            if (gender != null && gender.equalsIgnoreCase("M")) {
                txt_menu_gender.setText(mActivity.getString(R.string.male));
            } else {
                txt_menu_gender.setText(mActivity.getString(R.string.female));
            }

        } else {
            flAvatar.setVisibility(INVISIBLE);
            img_avatar.setVisibility(INVISIBLE);
            txt_username.setVisibility(INVISIBLE);
            txt_menu_gender.setVisibility(INVISIBLE);

        }

        fetchSummary();
    }

    public void fetchSummary() {
        if (!isFetchingSummary) {
            new GetNotificationThread().execute();
        }
    }

    public void setNameOfMenuLeft(String name) {
    }

    private class GetNotificationThread extends
            AsyncTask<Void, Void, ArrayList<RecordObject>> {

        @Override
        protected ArrayList<RecordObject> doInBackground(Void... arg0) {

            return WebService.getSummary(mActivity, UserGolf.getInstance(mActivity).getToken());
        }

        @Override
        protected void onPreExecute() {
            isFetchingSummary = true;
        }

        @Override
        protected void onPostExecute(ArrayList<RecordObject> results) {
            isFetchingSummary = false;
            int totalNotifications = 0, totalGames = 0;
            if (results.size() > 0) {

                for (RecordObject record : results) {
                    if (record.getRecordType().equals("event") && record.getUnreadCount() > 0) {
                        totalGames++;

                    } else if (record.getRecordType().equals("notice") && record.getUnreadCount() > 0) {
                        totalNotifications++;

                    } else if (record.getRecordType().equals("group") && record.getUnreadCount() > 0) {
                        totalNotifications++;
                    }

                }
            }

            if (totalNotifications > 0) {
                tvNotifications.setVisibility(View.VISIBLE);
            } else {
                tvNotifications.setVisibility(View.GONE);
            }

            if (totalGames > 0) {
                tvEvents.setVisibility(View.VISIBLE);
            } else {
                tvEvents.setVisibility(View.GONE);
            }
        }
    }

    private class GetProfileAsyncTask extends AsyncTask<Integer, Void, JSONObject> {
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mActivity);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected JSONObject doInBackground(Integer... id) {
            return WebService.getProfile(UserGolf.getInstance(mActivity).getToken());
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            diagHelper.hideDialog();
            UserGolf user = UserGolf.getInstance(mActivity);
            if (result != null) {
                user.init(result);

                if (result.has("user_profile")) {
                    try {
                        user.init(result.getJSONObject("user_profile"));
                        if (result.has("member_golfcourse")) {
                            JSONArray golfCourses = result.getJSONArray("member_golfcourse");
                            if (golfCourses.length() > 0) {
                                PlaceObject placeObject = new PlaceObject();
                                placeObject.setName(golfCourses.getJSONObject(0).optString("golfcourse", ""));
                                placeObject.setId(golfCourses.getJSONObject(0).optString("id", ""));
                                user.setHome_scourse(placeObject);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent(mActivity, ProfileActivity.class);
            intent.putExtra("user", user);
            mActivity.startActivityForResult(intent, 0);
        }
    }

    private void showDialogConfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mActivity);
        alertDialogBuilder.setMessage(R.string.message_end_game);

        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new GameReponsitoryImpl(getContext()).deleteCurrentGame();
                        new EventReponsitoryImpl(getContext()).deleteCurrentEvent();
                        mActivity.startActivity(GolfCourseActivityV2.class, true);

                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                        mActivity.closeMenu();
                        Intent intent = null;
                        GameReponsitory gameReponsitory = new GameReponsitoryImpl(getContext());
                        GameTotal mGameTotal = gameReponsitory.getCurrentGame();
                        EventReponsitory eventReponsitory = new EventReponsitoryImpl(getContext());
                        Event event = eventReponsitory.getCurrentEvent();
                        if(mGameTotal.isLeaderBoard || (event != null && "leaderboard".equals(event.getScoreType())) ){
                            intent = new Intent(mActivity, HoleInputOnlineLeaderboardActivity.class);
                        }else{
                            intent = new Intent(mActivity, HoleInputActivity.class);
                        }
                        intent.putExtra("mGameTotal", mGameTotal);
                        if(event!=null){
                            intent.putExtra("event",event);
                        }
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);


                    }
                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
