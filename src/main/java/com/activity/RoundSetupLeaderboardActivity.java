/*
 * Collects the settings for a new leaderboard round (golf course, start and end dates, tee time
 * and tee colour) and sends them to the server. Choosing a course in the place dialog starts
 * GetDataThread, which loads that course's subcourses in the background; only if that load
 * succeeds does setupTeeColor build the tee-box popup. The date, time and tee fields open their
 * wheel popups only once isValid sees both a chosen course and a built tee popup. The Done button
 * validates everything, copies the values into leaderboardObject and runs CreateLeaderboardThread,
 * whose success opens the main screen on the event fragment. The static instance serves as the
 * Context inside callbacks, and arraySubgolfcourse is written on a worker thread and read on the
 * UI thread.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.EventAdapter;
import com.dialog.ChoosePlaceDialogV2;
import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GolfCourseObject;
import com.obritor.LeaderboardObject;
import com.obritor.Subgolfcourse;
import com.obritor.TeeType;
import com.obritor.UserGolf;
import com.services.ResourceManager;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.DateHelper;
import com.utils.SystemUtils;
import com.view.PopupChooseDate;
import com.view.PopupChooseTeeBox;
import com.view.PopupChooseTime;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class RoundSetupLeaderboardActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance created first is not wiped out.
     */
    static RoundSetupLeaderboardActivity instance;

    TextView txt_from, txt_to_date;
    TextView txt_time, txt_tee_color;
    EditText txt_address;


    ArrayList<Subgolfcourse> arraySubgolfcourse;

    /**
     * Indexes into arraySubgolfcourse and into the chosen subcourse's tee list. currentSubCource
     * is not reassigned in this class, so the first subcourse is the one used.
     */
    int currentSubCource = 0;
    int currentTeeType = 0;


    public PopupChooseDate chooseDatePopup;
    PopupChooseTime popupChooseTime;

    ListView listview;
    EventAdapter adapter;

    View mView;
    PopupChooseTeeBox mPopupChooseTeeBox;

    /**
     * Stays null until a course is picked; together with mPopupChooseTeeBox it gates every popup
     * and the final submit through isValid.
     */
    GolfCourseObject mPlace;

    LeaderboardObject leaderboardObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = initView(R.layout.activity_leaderboard_round_setup);

        // The saved copy wins over the intent extra, so a recreated activity keeps the object it
        // saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            leaderboardObject = (LeaderboardObject) savedInstanceState.getSerializable("leaderboardObject");
        } else {
            leaderboardObject = (LeaderboardObject) getIntent().getSerializableExtra("leaderboardObject");
        }

        instance = this;

        GoogleAnalyticsHelper.setupEvent(this, "Leaderboard RoundSetup Screen", "Action open", "");

        setTitle(getString(R.string.round_setup));

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);
        findViewById(R.id.btn_round_setup_done).setOnClickListener(this);

        this.setupUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("leaderboardObject", leaderboardObject);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    void setupUI() {

        txt_tee_color = (TextView) findViewById(R.id.txt_tee_color);
        txt_address = (EditText) findViewById(R.id.txt_address);

        txt_address.setFocusableInTouchMode(true);
        txt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePlaceDialogV2 dialog = new ChoosePlaceDialogV2(instance, 1);
                dialog.setOnChoosePlace(new ChoosePlaceDialogV2.OnChooseGolfCourse() {
                    @Override
                    public String choosePlace(GolfCourseObject object) {
                        mPlace = object;
                        // A new course invalidates the old tee list: the index goes back to 0 and
                        // the popup is dropped, so isValid fails until the new subcourses have
                        // loaded.
                        currentTeeType = 0;
                        mPopupChooseTeeBox = null;
                        txt_address.setText(object.getName());

                        SystemUtils.hideKeyboard(instance);

                        // get list subgolfcourse
                        new GetDataThread().execute();

                        return null;
                    }
                });
                dialog.show();
            }
        });

        txt_from = (TextView) findViewById(R.id.txt_from);
        txt_to_date = (TextView) findViewById(R.id.txt_to_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_from.setOnClickListener(this);

        // date
        chooseDatePopup = new PopupChooseDate(this);

        chooseDatePopup.setOnWheelClickedListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                String date;
                // Whichever date is picked is also copied into the other date field when that
                // field is still empty, so a single pick fills both fields with the same
                // dd-MM-yyyy text.
                if (mIsSelectFromDate) {
                    date = DateHelper.parse(chooseDatePopup.getDate().getTime(), "dd-MM-yyyy");
                    txt_from.setText(date);

                    if (TextUtils.isEmpty(txt_to_date.getText().toString())) {
                        txt_to_date.setText(date);
                    }


                } else {
                    date = DateHelper.parse(chooseDatePopup.getDate().getTime(), "dd-MM-yyyy");
                    txt_to_date.setText(date);

                    if (TextUtils.isEmpty(txt_from.getText().toString())) {
                        txt_from.setText(date);
                    }
                }


            }
        });


        txt_to_date.setOnClickListener(this);
        txt_time.setOnClickListener(this);

        // time
        popupChooseTime = new PopupChooseTime(instance);
        popupChooseTime.setOnWheelClickedListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {

                // hh:mm a gives a 12-hour clock with an AM/PM marker, and that text is what ends
                // up in leaderboardObject.
                String date = DateHelper.parse(popupChooseTime.getDate().getTime(), "hh:mm a");
                txt_time = (TextView) findViewById(R.id.txt_time);
                txt_time.setText(date);

            }
        });


    }

    void setupTeeColor() {


        txt_tee_color.setOnClickListener(this);
        // Depends on getCurrentSubgolfcourse returning a subcourse with at least one tee type,
        // since index 0 is read right after a course change.
        txt_tee_color.setText(getCurrentTeeType().getName());

        mPopupChooseTeeBox = new PopupChooseTeeBox(this, mView, getCurrentSubgolfcourse(), true);
        // Both scrolling the wheel and pressing done store the new index and save the tee type on
        // the shared UserGolf, so the label and the user's setting stay in step.
        mPopupChooseTeeBox.setOnWheelChangedListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                currentTeeType = newValue;
                txt_tee_color.setText(getCurrentTeeType().getName());

                UserGolf user = UserGolf.getInstance(instance);
                user.setTeeType(getCurrentTeeType());
            }
        });
        mPopupChooseTeeBox.setOnWheelDoneListener(new PopupChooseTeeBox.OnWheelDoneListener() {

            @Override
            public void onDone(int index) {

                currentTeeType = index;
                txt_tee_color.setText(getCurrentTeeType().getName());

                UserGolf user = UserGolf.getInstance(instance);
                user.setTeeType(getCurrentTeeType());
            }
        });


    }

    private TeeType getCurrentTeeType() {
        // Precondition: arraySubgolfcourse is loaded and currentTeeType is within the tee list.
        // Both hold once GetDataThread has succeeded and the index comes from the popup.
        return (TeeType) getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeType);
    }

    private Subgolfcourse getCurrentSubgolfcourse() {
        // Returns null when the index is past the end, which includes an empty list; the list
        // itself must not be null.
        return (currentSubCource < arraySubgolfcourse.size()) ? arraySubgolfcourse.get(currentSubCource) : null;
    }

    private void openEventActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
    }

    private boolean isValid() {
        // mPopupChooseTeeBox is non-null only after a course's subcourses loaded successfully, so
        // this one check covers both "no course" and "course still loading or failed".
        if (mPopupChooseTeeBox == null || mPlace == null) {
            AlertHelper.showToast(instance, getString(R.string.please_select_a_golfcourse));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. Checking only the end
     * date is enough, because either date pick fills the other field when it is empty.
     */
    private boolean checkAllValue() {

        if (!isValid()) return false;

        if (TextUtils.isEmpty(txt_to_date.getText().toString())) {
            AlertHelper.showToast(instance, getString(R.string.please_input_date));
            return false;
        } else if (TextUtils.isEmpty(txt_time.getText().toString())) {
            AlertHelper.showToast(instance, getString(R.string.please_input_time));
            return false;
        } else if (TextUtils.isEmpty(getCurrentTeeType().getId())) {
            AlertHelper.showToast(instance, getString(R.string.please_select_tee_color));
            return false;
        }

        return true;
    }

    /**
     * Tells the shared date wheel which field it is writing to; set by the from-date and to-date
     * clicks.
     */
    private boolean mIsSelectFromDate;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.button_left: {
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
                break;
            }

            case R.id.txt_time: {
                if (isValid()) {
                    // Each field hides the other two popups before showing its own, so only one
                    // wheel is open at a time.
                    chooseDatePopup.hide();
                    popupChooseTime.show();
                    mPopupChooseTeeBox.hide();
                }

                break;
            }

            case R.id.txt_from: {
                if (isValid()) {
                    mIsSelectFromDate = true;
                    chooseDatePopup.show();
                    popupChooseTime.hide();
                    mPopupChooseTeeBox.hide();
                }
                break;
            }

            case R.id.txt_to_date: {
                if (isValid()) {
                    mIsSelectFromDate = false;
                    chooseDatePopup.show();
                    popupChooseTime.hide();
                    mPopupChooseTeeBox.hide();
                }
                break;
            }

            case R.id.txt_tee_color: {
                if (isValid()) {
                    chooseDatePopup.hide();
                    popupChooseTime.hide();
                    mPopupChooseTeeBox.show();
                }

                break;
            }

            case R.id.btn_round_setup_done: {
                // check all value
                // Create Object.
                if (checkAllValue()) {
                    // Dates and time are stored as the displayed strings, in dd-MM-yyyy and hh:mm
                    // a format, with the golf course and tee type as their ids.
                    leaderboardObject.setGolfcourse(mPlace.getGolfcourse_id());
                    leaderboardObject.setDate_start(txt_from.getText().toString());
                    leaderboardObject.setDate_end(txt_to_date.getText().toString());
                    leaderboardObject.setTee_type(getCurrentTeeType().getId());
                    leaderboardObject.setTime(txt_time.getText().toString());

                    // Create Leaderboard & To back the Event
                    new CreateLeaderboardThread().execute();
                }
                break;
            }

            default: {
                break;
            }

        }

    }


    /**
     * Loads the subcourses of mPlace and builds the tee-colour picker when at least one comes
     * back.
     */
    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            String id = mPlace.getGolfcourse_id();
            String token = UserGolf.getInstance(mActivity).getToken();

            // Replaces the shared list from the worker thread; the UI thread reads it only after
            // onPostExecute, through setupTeeColor and later clicks.
            arraySubgolfcourse = ResourceManager.getSubgolfcourse(mActivity, id, token, "");

            // 0 means at least one subcourse; -1 covers both a null result and an empty list.
            return (arraySubgolfcourse != null && arraySubgolfcourse.size() > 0) ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The loading view is left alone once the activity is finishing.
            if (!mActivity.isFinishing())
                hideLoading();

            // tee colors need at least one subgolfcourse
            if (result == 0)
                setupTeeColor();
        }
    }

    /**
     * Sends leaderboardObject to the server with the user's token behind a modal loading dialog.
     */
    private class CreateLeaderboardThread extends AsyncTask<Integer, Integer, Integer> {

        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(instance);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            String token = UserGolf.getInstance(mActivity).getToken();
            // The integer result code from addNewLeaderboard is passed straight to onPostExecute,
            // where 0 counts as success.
            return WebService.addNewLeaderboard(instance, token, leaderboardObject, "");
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The dialog is hidden only while the activity is not finishing; the result is handled
            // in either case.
            if (!mActivity.isFinishing())
                diagHelper.hideDialog();

            int rs = result;
            if (rs == 0) { // Success
                // Opens MainActivity for a result with request code 0 and does not finish this
                // activity, so it stays on the back stack.
                openEventActivity();

            } else
                AlertHelper.showToast(RoundSetupLeaderboardActivity.this, getString(R.string.create_leaderboard_unsuccessful));
        }
    }
}
