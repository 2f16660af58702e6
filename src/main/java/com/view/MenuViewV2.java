package com.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.GolfCourseActivityV2;
import com.activity.HoleInputOnlineLeaderboardActivity;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import android.support.v4.app.FragmentActivity;

import com.activity.ParentActivityV2;
import com.activity.ProfileActivity;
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
import com.utils.UIUtils;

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

public class MenuViewV2 extends RelativeLayout implements View.OnClickListener, SlidingMenu.OnClosedListener {
    public static final int NO_OPEN_SCREEN = 0;
    public static final int SCREEN_ID_HOME = 1;
    private int openNewScreenID = NO_OPEN_SCREEN;

    private static boolean openFlash = false;
    AlertDialog alertDialog;

    private boolean isFetchingSummary = false;

    private FragmentActivity mActivity;
    private Host mHost;

    /** The screen the menu belongs to: its layout id, how the menu is closed and how it opens a screen. */
    public interface Host {
        int getClassName();

        void closeMenu();

        void startActivity(Class<?> cls, boolean isAnimation);
    }

    CircleImageView img_avatar;
    TextView txt_username, txt_menu_gender;
    private TextView tvNotifications, tvEvents;
    BookingCard mBookingCard;

    public MenuViewV2(ParentActivityV2 activity) {
        this(activity, activity);
    }

    protected MenuViewV2(FragmentActivity activity, Host host) {
        super(activity);
        mActivity = activity;
        mHost = host;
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
        int id = v.getId();
        if (id == R.id.btn_invitation) {

        }
        switch (id) {
            case R.id.layout_profile:
                if (!UserGolf.getInstance().isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);

                } else {
                    if (mHost.getClassName() == R.layout.activity_profile) {
                        mHost.closeMenu();
                    } else {
                        User user = User.getCurrentUser();
                        Intent intent = new Intent(mActivity, ProfileActivity.class);
                        intent.putExtra("user", user);
                        mActivity.startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.btn_golfers:
                if (!UserGolf.getInstance().isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    if (mHost.getClassName() == R.layout.activity_golfers) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainGolfersFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }
                break;

            case R.id.btn_golfcourse:
                if (mHost.getClassName() == R.layout.activity_golfcourse) {

                    mHost.closeMenu();
                } else {
                    GameTotal gameTotal = (new GameReponsitoryImpl(getContext())).getCurrentGame();
                    if (gameTotal != null) {
                        showDialogConfirm();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }

                break;
            case R.id.btn_invitation:
                boolean islogin2 = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!islogin2) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 2);
                    mActivity.startActivity(intent);
                } else {
                    if (mHost.getClassName() == R.layout.activity_event_v2) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }

                break;

            case R.id.btn_messages:
                if (!UserGolf.getInstance().isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    if (mHost.getClassName() == R.layout.activity_messages) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainNotificationFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }
                break;

            case R.id.btn_statitic:
                boolean islogin1 = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!islogin1) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 3);
                    mActivity.startActivity(intent);

                } else {
                    if (mHost.getClassName() == R.layout.activity_statistics) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }

                break;

            case R.id.btn_leaderboard:
                if (!UserGolf.getInstance().isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);

                } else {
                    if (mHost.getClassName() == R.layout.activity_live_leaderboard) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainLeaderBoardFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }

                break;

            case R.id.layout_setting:
                boolean islogin11 = SharedPrefsUtils.getPreferenceBoolean(mActivity, "first_login");
                if (!islogin11) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("action_login", 4);
                    mActivity.startActivity(intent);
                } else {
                    if (mHost.getClassName() == R.layout.activity_settings) {
                        mHost.closeMenu();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("FRAGMENT_TAG", "android.support.v4.MainSettingsFragment");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
                    }
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onClosed() {
        IOSystem.saveMenu(mActivity);
        switch (openNewScreenID) {
            case SCREEN_ID_HOME:

                break;

            default:
                break;
        }
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        inflater.inflate(R.layout.left_menu, this, true);

        txt_username = (TextView) findViewById(R.id.txt_menu_username);
        txt_menu_gender = (TextView) findViewById(R.id.txt_menu_gender);

        tvNotifications = (TextView) findViewById(R.id.tvNotification);
        tvNotifications.setVisibility(GONE);
        tvEvents = (TextView) findViewById(R.id.tvEvent);
        tvEvents.setVisibility(GONE);

        findViewById(R.id.btn_golfers).setOnClickListener(this);
        findViewById(R.id.btn_golfcourse).setOnClickListener(this);
        findViewById(R.id.btn_invitation).setOnClickListener(this);
        findViewById(R.id.btn_statitic).setOnClickListener(this);
        findViewById(R.id.layout_setting).setOnClickListener(this);
        findViewById(R.id.layout_profile).setOnClickListener(this);
        findViewById(R.id.btn_leaderboard).setOnClickListener(this);
        findViewById(R.id.btn_messages).setOnClickListener(this);

        img_avatar = (CircleImageView) findViewById(R.id.img_menu_avatar);

        updateUI();
    }

    public void updateUI() {
        //get current user
        User user = User.getCurrentUser();
        if (user != null) {
            img_avatar.setVisibility(View.VISIBLE);
            txt_username.setVisibility(View.VISIBLE);
            UIUtils.loadAvatar(getContext(), img_avatar, user.getAvatar());
            txt_username.setText(user.getDisplayName());
            if (user.getGender().equalsIgnoreCase("M")) {
                txt_menu_gender.setText(mActivity.getString(R.string.male));
            } else {
                txt_menu_gender.setText(mActivity.getString(R.string.female));
            }

        } else {
            img_avatar.setVisibility(View.INVISIBLE);
            txt_username.setVisibility(View.INVISIBLE);
            txt_menu_gender.setVisibility(View.INVISIBLE);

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

    private void showDialogConfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(R.string.message_end_game);

        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //delete current game
                GameReponsitory gameReponsitory = new GameReponsitoryImpl(getContext());
                gameReponsitory.deleteCurrentGame();

                //delete current event
                EventReponsitory eventReponsitory = new EventReponsitoryImpl(getContext());
                eventReponsitory.deleteCurrentEvent();

                //open Golf course
                mHost.startActivity(GolfCourseActivityV2.class, true);

            }
        });

        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                mHost.closeMenu();
                // get current game total
                GameReponsitory gameReponsitory = new GameReponsitoryImpl(getContext());
                GameTotal gameTotal = gameReponsitory.getCurrentGame();


                //check if game is a event
                EventReponsitory eventReponsitory = new EventReponsitoryImpl(getContext());
                Event event = eventReponsitory.getCurrentEvent();

                Intent intent;
                if (gameTotal.isLeaderBoard || (event != null && "leaderboard".equals(event.getScoreType()))) {
                    intent = new Intent(mActivity, HoleInputOnlineLeaderboardActivity.class);
                } else {
                    intent = new Intent(mActivity, HoleInputActivity.class);
                }
                intent.putExtra("mGameTotal", gameTotal);
                if (event != null) intent.putExtra("event", event);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);

            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private class GetNotificationThread extends AsyncTask<Void, Void, ArrayList<RecordObject>> {


        @Override
        protected ArrayList<RecordObject> doInBackground(Void... voids) {

            return WebService.getSummary(mActivity, UserGolf.getInstance(mActivity).getToken());
        }


        @Override
        protected void onPreExecute() {

            isFetchingSummary = true;

        }


        @Override
        protected void onPostExecute(ArrayList<RecordObject> recordObjects) {
            isFetchingSummary = false;

            int notificationCount = 0;
            int eventCount = 0;
            if (recordObjects.size() > 0) {
                for (RecordObject object : recordObjects) {
                    if (object.getRecordType().equals("event")) {
                        if (object.getUnreadCount() > 0) {
                            eventCount++;
                        }
                    } else if (object.getRecordType().equals("notice")) {
                        if (object.getUnreadCount() > 0) {
                            notificationCount++;
                        }
                    } else if (object.getRecordType().equals("group")) {
                        if (object.getUnreadCount() > 0) {
                            notificationCount++;
                        }
                    }
                }
            }

            if (notificationCount > 0) {
                tvNotifications.setVisibility(View.VISIBLE);
            } else {
                tvNotifications.setVisibility(View.GONE);
            }
            if (eventCount > 0) {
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
        protected JSONObject doInBackground(Integer... params) {
            return WebService.getProfile(UserGolf.getInstance(mActivity).getToken());
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            diagHelper.hideDialog();

            UserGolf userGolf = UserGolf.getInstance(mActivity);

            if (jsonObject != null) {
                userGolf.init(jsonObject);
                if (jsonObject.has("user_profile")) {
                    try {
                        userGolf.init(jsonObject.getJSONObject("user_profile"));
                        if (jsonObject.has("member_golfcourse")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("member_golfcourse");
                            if (jsonArray.length() > 0) {
                                PlaceObject placeObject = new PlaceObject();
                                placeObject.setName(jsonArray.getJSONObject(0).optString("golfcourse", ""));
                                placeObject.setId(jsonArray.getJSONObject(0).optString("id", ""));
                                userGolf.setHome_scourse(placeObject);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            Intent intent = new Intent(mActivity, ProfileActivity.class);
            intent.putExtra("user", userGolf);
            mActivity.startActivityForResult(intent, 0);
        }
    }

}
