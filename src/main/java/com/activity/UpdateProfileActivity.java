/*
 * Collects a golfer's profile answers on one screen and sends them to the server through the user
 * repository. onCreate checks for a signed-in user with an id and token, then requestData fetches
 * the question set, and only after it arrives does setupView wire the inputs and seed mUser with
 * defaults and the fields' current text. Each picker (gender, date, city, course, question
 * choices, score slider) writes both its label and the shared mUser, while location is copied from
 * its label only at save time. saveProfile sends mUser, stores it locally and closes the screen.
 */
package com.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dialog.ChooseCityDialogV2;
import com.dialog.ChoosePlaceDialogV2;
import com.dialog.PopupChooseDateDialog;
import com.obritor.CityObject;
import com.obritor.GolfCourseObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.Place;
import com.obritor.newmodel.User;
import com.utils.SharedPrefsUtils;

import selretor.com.ludiino.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mvp.base.baseactivity.BaseLoadingActivity;
import mvp.reponsitory.user.UserQuestion;
import mvp.reponsitory.user.UserReponsitory;
import mvp.reponsitory.user.UserReponsitoryImpl;
import mvp.utils.dialog.SingleChooseDialogFragment;

import tek912.com.multithreadmanager.AsyncTaskManager;
import tek912.com.multithreadmanager.TAsyncCallback;
import tek912.com.multithreadmanager.TError;

public class UpdateProfileActivity extends BaseLoadingActivity implements
        View.OnClickListener {
    /**
     * Working copy of the signed-in user; every input handler edits it and saveProfile sends it as
     * it stands.
     */
    private User mUser;

    /**
     * Question set from the server; null until requestData succeeds, and showQuestionChoiceList
     * does nothing while it is null.
     */
    private UserQuestion mUserQuestion;
    private TextView tvLocation;
    private TextView tvBusiness, tvGolfDay, tvFavTime, tvTypeOfGame;
    private TextView tvFavoriteCourse, tvAvgScore;
    /**
     * Gender icons; onClick swaps their checked and unchecked images.
     */
    private ImageView male, feMale;
    private TextView tvDob;

    private UserReponsitory mUserReponsitory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = User.getCurrentUser();
        // Both requests below need the token, so the screen closes before any layout is set; the
        // return keeps the rest of onCreate from running on a finishing activity.
        if (mUser == null || TextUtils.isEmpty(mUser.getId()) || TextUtils.isEmpty(mUser.getToken())) {
            Toast.makeText(getApplicationContext(), R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.add_golfer_profile);

        mUserReponsitory = new UserReponsitoryImpl(AsyncTaskManager.getInstance(getApplicationContext()));



        // setupView is deferred to this request's success, so no input is wired until the
        // questions exist.
        requestData();


    }

    @Override
    public void showLoadingNoPadding() {
        // The overlay is inflated and attached to the content root only on the first call and
        // reused after that; later calls only show the loading icon again before deferring to the
        // base class.
        if (mLoading == null) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            mLoading = LayoutInflater.from(this).inflate(R.layout.add_profile_loading_layout, contentView, false);
            contentView.addView(mLoading);
        }

        // Shown again on every call because showError hides it.
        findViewById(R.id.loading_icon).setVisibility(View.VISIBLE);
        super.showLoadingNoPadding();
    }

    @Override
    public void showError(TError error) {
        super.showError(error);
        // Hides the loading icon that showLoadingNoPadding turned on, leaving only the error.
        findViewById(R.id.loading_icon).setVisibility(View.GONE);
    }

    /**
     * Loads the question set with the user's token; on failure it offers a retry that calls this
     * method again, so loading can repeat any number of times.
     */
    private void requestData() {
        showLoadingNoPadding();
        mUserReponsitory.getUserQuestion(new TAsyncCallback<UserQuestion>() {
            @Override
            public void onSuccess(UserQuestion responseData) {
                hideLoading();
                mUserQuestion = responseData;
                setupView();
            }

            @Override
            public void onError(TError error) {
                showError(error, R.string.retry, v -> requestData());
            }
        }, mUser.getToken());

    }




    /**
     * Wires every input and seeds mUser before the user touches anything: gender, city and home
     * course get fixed defaults, and the text fields' current layout text is copied in, so an
     * untouched field is saved with whatever the layout shows.
     */
    private void setupView() {
        mUser.setGender("M");
        mUser.setCity("1");
        List<Place> courseList = new ArrayList<Place>();
        Place place = new Place();
        place.setId("25");
        place.setName("Long Thanh Golf Resort");
        courseList.add(place);
        mUser.setHomeCourse(courseList);
        male = (ImageView) findViewById(R.id.img_male);
        male.setOnClickListener(this);
        feMale = (ImageView) findViewById(R.id.img_female);
        feMale.setOnClickListener(this);
        findViewById(R.id.txt_male).setOnClickListener(this);
        findViewById(R.id.txt_female).setOnClickListener(this);

        tvDob = (TextView) findViewById(R.id.birthday);
        tvDob.setOnClickListener(this);
        // Copies whatever date text the layout holds, before any date is picked.
        mUser.setBirthDate(tvDob.getText().toString());
        tvLocation = (TextView) findViewById(R.id.city);
        tvLocation.setOnClickListener(this);
        tvBusiness = (TextView) findViewById(R.id.business);
        // The tag is the server question id that showQuestionChoiceList matches against
        // question.id; the same id picks the target field in its callback.
        tvBusiness.setTag(3);
        tvBusiness.setOnClickListener(mChoiceInputClickListener);
        mUser.setIndustry(tvBusiness.getText().toString());
        tvGolfDay = (TextView) findViewById(R.id.days);
        tvGolfDay.setTag(5);
        tvGolfDay.setOnClickListener(mChoiceInputClickListener);
        mUser.setUsualTimePlaying(tvGolfDay.getText().toString());

        tvFavTime = (TextView) findViewById(R.id.times);
        tvFavTime.setTag(6);
        tvFavTime.setOnClickListener(mChoiceInputClickListener);
        mUser.setUsualGolfTime(tvFavTime.getText().toString());

        tvTypeOfGame = (TextView) findViewById(R.id.tog);
        tvTypeOfGame.setTag(7);
        tvTypeOfGame.setOnClickListener(mChoiceInputClickListener);
        mUser.setTypeOfGame(tvTypeOfGame.getText().toString());

        tvFavoriteCourse = (TextView) findViewById(R.id.fav_course);
        tvFavoriteCourse.setOnClickListener(this);

        tvAvgScore = (TextView) findViewById(R.id.avg_score);
        AppCompatSeekBar seekBar = (AppCompatSeekBar) findViewById(R.id.avg_score_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Rebuilds the label on each change and makes only the trailing digits of the score
            // bold and white.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                SpannableStringBuilder sb = new SpannableStringBuilder(
                        getString(R.string.average_score) + ": " + progress);
                // number of digits to highlight
                int span;
                // Digit count of progress: 100 gives 3, 42 gives 2, 7 gives 1; the spans then
                // cover that many characters at the end of label plus ": " plus number.
                if (progress > 99) {
                    span = 3;
                } else if (progress > 9) {
                    span = 2;
                } else {
                    span = 1;
                }

                sb.setSpan(bss, sb.length() - span, sb.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                sb.setSpan(new ForegroundColorSpan(Color.WHITE),
                        sb.length() - span, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAvgScore.setText(sb);
                // The slider value is stored as the user's average score at once, not at save
                // time.
                mUser.setAverageStrokers(progress);

            }
        });
        // Set after the listener is attached so that moving to 100 runs onProgressChanged and
        // fills both the label and mUser.
        seekBar.setProgress(100);

        findViewById(R.id.finish).setOnClickListener(this);
    }

    /**
     * Shared by the four question fields; the int tag set in setupView tells which question to
     * show.
     */
    private View.OnClickListener mChoiceInputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int questionId = (int) v.getTag();
            showQuestionChoiceList(questionId);
        }
    };


    /**
     * Finds the question whose id matches, builds its choice labels and opens a single-choice
     * dialog. Only the first matching question with a non-null choice list is used; a match with
     * null choices is skipped and the search goes on, and no match opens nothing.
     */
    private void showQuestionChoiceList(int questionId) {
        if (mUserQuestion == null)
            return;
        for (UserQuestion.Question question : mUserQuestion.mQuestions) {
            if (question.id == questionId) {
                List<UserQuestion.Question.QuestionChoice> questionChoices = question.mQuestionChoice;
                if (questionChoices != null) {
                    int size = questionChoices.size();
                    CharSequence[] chars = new CharSequence[size];
                    for (int i = 0; i < size; i++) {
                        // list the choices in reverse of the received order
                        UserQuestion.Question.QuestionChoice questionChoice = questionChoices.get(size - i - 1);
                        // A Vietnamese device language shows choice_vi and any other language
                        // choice_en; the chosen label text itself is what gets stored on mUser.
                        if (("vi").equals(Locale.getDefault().getLanguage())) {
                            chars[i] = questionChoice.choice_vi;
                        } else {
                            chars[i] = questionChoice.choice_en;
                        }
                    }
                    // chars is captured, so position indexes the reversed list: with choices A, B,
                    // C received, position 0 is C.
                    showChooserDialog(chars, position -> {
                        // Ids other than 3, 5, 6 and 7 change nothing.
                        switch (questionId) {
                            case 3:
                                tvBusiness.setText(chars[position].toString());
                                mUser.setIndustry(chars[position].toString());
                                break;
                            case 5:
                                tvGolfDay.setText(chars[position].toString());
                                mUser.setUsualTimePlaying(chars[position].toString());
                                break;
                            case 6:
                                tvFavTime.setText(chars[position].toString());
                                mUser.setUsualGolfTime(chars[position].toString());
                                break;
                            case 7:
                                tvTypeOfGame.setText(chars[position].toString());
                                mUser.setTypeOfGame(chars[position].toString());
                                break;
                        }
                    });
                    return;
                }
            }

        }

    }

    /**
     * The fragment is added through a transaction with commitAllowingStateLoss, so committing
     * after the activity state is saved doesn't throw; any other exception from the transaction is
     * ignored and no dialog appears.
     */
    private void showChooserDialog(CharSequence[] chars, SingleChooseDialogFragment.OnDialogItemClickListener listener) {
        SingleChooseDialogFragment mSingleChooseDialogFragment = SingleChooseDialogFragment
                .newInstance(chars, -1, -1);
        mSingleChooseDialogFragment.setOnDialogItemClickListener(listener);

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mSingleChooseDialogFragment, "");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }

    }

    /**
     * With back ignored, the screen closes only through finish after a successful save or through
     * the start-up check in onCreate.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Keeps the overlay up while saving, with a translucent black backdrop (alpha 0x90 of 0xFF)
     * and its first child hidden.
     */
    private void saveProfile() {
        showLoadingNoPadding();
        mLoading.setBackgroundColor(0x90000000);
        ((ViewGroup) mLoading).getChildAt(0).setVisibility(View.GONE);
        // Location is copied from its label before mUser is sent, since no handler sets it
        // earlier.
        updateProfile();
        mUserReponsitory.updateUserProfile(new TAsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean responseData) {
                // On success the user is persisted to shared prefs in the old model, becomes the
                // current user for both models, and the stored model version is set to 1 before
                // the screen closes.
                mUser.convertToOldModel().saveMainUserToShare(getApplicationContext());
                User.setCurrentUser(mUser);
                UserGolf.setInstance(mUser.convertToOldModel());
                SharedPrefsUtils.setUserModelVersion(getApplicationContext(), User.getCurrentUser(), 1);
                Toast.makeText(UpdateProfileActivity.this, R.string.update_profile_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(TError error) {
                // Errors leave the screen open with the entered data, so finish can be pressed
                // again.
                hideLoading();
                showError(error);
            }
        }, mUser);
    }

    private void updateProfile() {
        mUser.setLocation(tvLocation.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Gender icon and text share cases, so tapping either sets the same value.
        switch (v.getId()) {

            case R.id.img_male:
            case R.id.txt_male:
                mUser.setGender("M");
                male.setImageResource(R.drawable.icon_male_check);
                feMale.setImageResource(R.drawable.icon_female);
                break;
            case R.id.img_female:
            case R.id.txt_female:
                mUser.setGender("F");
                male.setImageResource(R.drawable.icon_male);
                feMale.setImageResource(R.drawable.icon_female_check);
                break;
            case R.id.birthday:
                PopupChooseDateDialog popupChooseDate = new PopupChooseDateDialog();
                // Prefills the date picker with the shown date; the dd-MM-yyyy pattern matches
                // what onDateSet writes, so a picked date can be parsed again next time.
                String dob = tvDob.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "dd-MM-yyyy");
                if (!TextUtils.isEmpty(dob)) {
                    try {
                        Date date1 = simpleDateFormat.parse(dob);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date1);
                        Bundle bundle = new Bundle();
                        bundle.putInt("y", calendar.get(Calendar.YEAR));
                        // Calendar.MONTH is zero-based, so March is stored as 2.
                        bundle.putInt("m", calendar.get(Calendar.MONTH));
                        bundle.putInt("d", calendar.get(Calendar.DAY_OF_MONTH));
                        popupChooseDate.setArguments(bundle);
                    } catch (Exception e) {
                        Log.e("proflie dob", " " + e.getMessage());
                    }
                }

                popupChooseDate
                        .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                // The listener's month is zero-based, so it is shifted by one and
                                // both parts are zero-padded: year 1990, month 2, day 5 gives
                                // 05-03-1990.
                                String monthS = (month + 1) + "";
                                if (monthS.length() == 1) {
                                    monthS = "0" + monthS;
                                }
                                String dayS = dayOfMonth + "";
                                if (dayS.length() == 1) {
                                    dayS = "0" + dayS;
                                }
                                tvDob.setText(dayS + "-" + monthS + "-" + year);
                                mUser.setBirthDate(tvDob.getText().toString());

                            }
                        });
                popupChooseDate.show(getSupportFragmentManager(), "");
                break;
            case R.id.city:
                ChooseCityDialogV2 dialogCity = new ChooseCityDialogV2(this,
                        1);
                dialogCity.setOnChooseCity(new ChooseCityDialogV2.OnChooseCity() {

                    @Override
                    public String chooseCity(CityObject city) {
                        // The city id goes to mUser and the name only to the label; the label text
                        // becomes the location at save time.
                        mUser.setCity(city.getId());
                        tvLocation.setText(city.getName());
                        return null;
                    }
                });
                dialogCity.show();
                break;

            case R.id.fav_course:
                ChoosePlaceDialogV2 dialog = new ChoosePlaceDialogV2(this,
                        1);
                dialog.setOnChoosePlace(new ChoosePlaceDialogV2.OnChooseGolfCourse() {
                    @Override
                    public String choosePlace(GolfCourseObject golfCourse) {
                        // Replaces the home course list with a single entry, overwriting the
                        // default set in setupView.
                        List<Place> courseList = new ArrayList<Place>();
                        Place place = new Place();
                        place.setId(golfCourse.getId());
                        place.setName(golfCourse.getName());
                        courseList.add(place);
                        mUser.setHomeCourse(courseList);
                        tvFavoriteCourse.setText(golfCourse.getName());
                        return null;
                    }
                });
                dialog.show();
                break;

            case R.id.finish:
                saveProfile();
                break;

        }
    }
}
