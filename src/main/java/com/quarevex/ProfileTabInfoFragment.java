/*
 * Shows and edits the golf profile of the user held in the host ProfileActivity's mUser.
 * onActivityCreated binds the views, fills them from mUser, and then fetches the question list
 * that feeds the pick-one dialogs. The content view is made visible when that list arrives, or at
 * once when no fetch is needed. Each pick writes both the label and the matching mUser field
 * straight away, while summarizeInfo copies the date, business, description and location labels
 * back in one pass. When the host is a ProfilePlayerActivity, the description is disabled and no
 * row gets a click listener, so the tab is read-only.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.BaseLoadingFragment;
import com.activity.ProfileActivity;
import com.activity.ProfilePlayerActivity;
import com.dialog.ChooseCityDialogV2;
import com.dialog.ChoosePlaceDialogV2;
import com.dialog.PopupChooseDateDialog;
import com.obritor.CityObject;
import com.obritor.GolfCourseObject;
import com.obritor.newmodel.Place;
import com.obritor.newmodel.User;
import com.brivenia.MySnappyDB;

import selretor.com.ludiino.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mvp.base.baseactivity.BaseActivity;
import mvp.reponsitory.user.UserQuestion;
import mvp.reponsitory.user.UserReponsitory;
import mvp.reponsitory.user.UserReponsitoryImpl;
import mvp.utils.dialog.SingleChooseDialogFragment;

import tek912.com.multithreadmanager.AsyncTaskManager;
import tek912.com.multithreadmanager.TAsyncCallback;
import tek912.com.multithreadmanager.TError;

public class ProfileTabInfoFragment extends BaseLoadingFragment implements View.OnClickListener{
    public static ProfileTabInfoFragment newInstance() {
        return new ProfileTabInfoFragment();
    }
    /**
     * These labels show the values and are also the source that summarizeInfo later reads back
     * into mUser.
     */
    public TextView tvDob, tvFavTime, tvFavoriteCourse, tvBusiness, tvGolfDay, tvLocation, tvTypeOfGame;

    public ProfileActivity activity;
    public EditText edDescription;
    private MySnappyDB mySnappyDB;
    private List<CityObject> arrayCity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cached here because every handler below reads or writes activity.mUser. The
        // cast throws ClassCastException if the host is not a ProfileActivity.
        activity = (ProfileActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here. Binding and filling happen in onActivityCreated, once
        // getView() returns this root.
        View rootView = inflater.inflate(R.layout.fragment_profile_tab_info,container,false);
        return rootView;
    }

    /**
     * Binds the labels and, for the owner's own profile, makes the parent row of each label
     * clickable. The golf day, business, favourite time and type of game rows carry their question
     * id as a tag and share mChoiceInputClickListener. Location, birth date and favourite course
     * open their own dialogs.
     */
    private void mapView(View rootView){
        tvDob = (TextView) rootView.findViewById(R.id.tv_dob);
        tvFavTime = (TextView) rootView.findViewById(R.id.tvUsualGolfTime);
        tvBusiness = (TextView) rootView.findViewById(R.id.et_business);
        tvTypeOfGame = (TextView) rootView.findViewById(R.id.tv_tog);
        tvGolfDay = (TextView) rootView.findViewById(R.id.tvUsualGolfDay);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        edDescription = (EditText) rootView.findViewById(R.id.et_description);
        tvFavoriteCourse = (TextView) rootView.findViewById(R.id.tv_favorite_course);

        // For a viewed player the description can't be edited and no row listeners are set, so
        // every tap does nothing.
        if(activity instanceof ProfilePlayerActivity) {
            edDescription.setEnabled(false);
            edDescription.setHint("");
        }else{
            ((View) tvGolfDay.getParent()).setTag(SETTING_GOLF_DAY);
            ((View) tvGolfDay.getParent()).setOnClickListener(mChoiceInputClickListener);
            ((View) tvBusiness.getParent()).setTag(SETTING_BUSINESS);
            ((View) tvBusiness.getParent()).setOnClickListener(mChoiceInputClickListener);
            ((View) tvFavTime.getParent()).setTag(SETTING_FAV_TIME);
            ((View) tvFavTime.getParent()).setOnClickListener(mChoiceInputClickListener);
            ((View) tvTypeOfGame.getParent()).setTag(SETTING_TYPE_GAME);
            ((View) tvTypeOfGame.getParent()).setOnClickListener(mChoiceInputClickListener);

            ((View) tvLocation.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseCityDialogV2 dialog = new ChooseCityDialogV2(getActivity(), 0);
                    dialog.setOnChooseCity(new ChooseCityDialogV2.OnChooseCity() {
                        @Override
                        public String chooseCity(CityObject p) {
                            // Only the city id goes into mUser here. The shown name stays in the
                            // label until summarizeInfo copies it into setLocation.
                            activity.mUser.setCity(p.getId());
                            tvLocation.setText(p.getName());
                            return null;
                        }
                    });
                    dialog.show();
                }
            });

            ((View) tvDob.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPopupChooseDate is built in mapData, which onActivityCreated runs right
                    // after mapView, so it exists before any tap can reach this.
                    mPopupChooseDate.show(getChildFragmentManager(), "datePicker");
                }
            });
            ((View) tvFavoriteCourse.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoosePlaceDialogV2 dialog = new ChoosePlaceDialogV2(getActivity(), 1);
                    dialog.setOnChoosePlace(new ChoosePlaceDialogV2.OnChooseGolfCourse() {
                        @Override
                        public String choosePlace(GolfCourseObject p) {
                            // The whole home-course list is replaced with one Place holding the
                            // chosen course's id and name. mapData reads only element 0 of that
                            // list.
                            List<Place> courseList = new ArrayList<>();
                            Place place = new Place();
                            place.setId(p.getId());
                            place.setName(p.getName());
                            courseList.add(place);
                            activity.mUser.setHomeCourse(courseList);
                            tvFavoriteCourse.setText(p.getName());
                            return null;
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Copies mUser into the labels and prepares the birth-date picker, seeded from the stored date
     * and wired to write the chosen date back.
     */
    private void mapData(){
        String dobText = activity.mUser.getBirthDate();
        // Both an empty value and the literal text "null" count as missing, so the label keeps its
        // layout default in either case.
        if (!TextUtils.isEmpty(dobText) && !"null".equalsIgnoreCase(dobText)) {
            tvDob.setText(dobText);
        }


        String industry = activity.mUser.getIndustry();
        if (!TextUtils.isEmpty(industry) && !"null".equalsIgnoreCase(industry)) {
            tvBusiness.setText(industry);
        }

        Place homeCourse = null;
        List<Place> homeCourseList = activity.mUser.getHomeCourse();
        if(homeCourseList != null && homeCourseList.size() > 0){
            homeCourse = homeCourseList.get(0);
        }
        if(homeCourse != null) {
            String homeCourseName = homeCourse.getName();
            if (!TextUtils.isEmpty(homeCourseName) && !"null".equalsIgnoreCase(homeCourseName)) {
                tvFavoriteCourse.setText(homeCourseName);
            }
        }

        String description = activity.mUser.getDescription();
        if (!TextUtils.isEmpty(description) && !"null".equalsIgnoreCase(description)) {
            edDescription.setText(description);
        }

        String favTime = activity.mUser.getUsualGolfTime();
        if (!TextUtils.isEmpty(favTime) && !"null".equalsIgnoreCase(favTime)) {
            tvFavTime.setText(favTime);
        }

        String dayPlaying = activity.mUser.getUsualTimePlaying();
        if (!TextUtils.isEmpty(dayPlaying) && !"null".equalsIgnoreCase(dayPlaying)) {
            tvGolfDay.setText(dayPlaying);
        }

        String location = activity.mUser.getLocation();
        if (!TextUtils.isEmpty(location) && !"null".equalsIgnoreCase(location)) {
            tvLocation.setText(location);
        }

        String typeOfGame = activity.mUser.getTypeOfGame();
        if (!TextUtils.isEmpty(typeOfGame) && !"null".equalsIgnoreCase(typeOfGame)) {
            tvTypeOfGame.setText(typeOfGame);
        }


        // A new picker is built on every call, and the date listener below is attached to this
        // instance only.
        mPopupChooseDate = new PopupChooseDateDialog();
        Bundle bundle = new Bundle();

        String dob = activity.mUser.getBirthDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The stored date must be in dd-MM-yyyy form. For example "07-03-1990" gives y=1990, m=2
        // and d=7, because Calendar months count from zero.
        if(!TextUtils.isEmpty(dob)) {
            try {
                Date date = simpleDateFormat.parse(dob);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                bundle.putInt("y",c.get(Calendar.YEAR));
                bundle.putInt("m",c.get(Calendar.MONTH));
                bundle.putInt("d",c.get(Calendar.DATE));
                // Arguments are attached only after a successful parse. On a parse error the
                // message is logged and the picker opens with no seed date.
                mPopupChooseDate.setArguments(bundle);
            }catch (Exception e) {
                Log.e("proflie dob", " "+e.getMessage());
            }
        }

        mPopupChooseDate.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, so one is added, and day and month are padded to
                // two digits. For example 1990, 2, 7 becomes "07-03-1990", the same pattern parsed
                // above.
                String monthS = "" + (monthOfYear + 1);
                if(monthS.length() == 1){
                    monthS = "0" + monthS;
                }
                String dayS = "" + dayOfMonth;
                if(dayS.length() == 1){
                    dayS = "0" + dayS;
                }
                tvDob.setText(dayS + "-" + monthS + "-" + year);
                // The value is read back from the label, so mUser holds exactly the shown string.
                activity.mUser.setBirthDate(tvDob.getText().toString());
            }
        });
    }
    /**
     * These values are server question ids. mapView stores them as row tags and
     * showQuestionChoiceList switches on them (3, 5, 6, 7) to choose the label and setter.
     */
    private final int SETTING_GOLF_DAY = 5;
    private final int SETTING_FAV_TIME = 6;
    private final int SETTING_TYPE_GAME = 7;
    private final int SETTING_BUSINESS = 3;

    private View.OnClickListener mChoiceInputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every row given this listener was tagged with an int in mapView, so the cast finds
            // an Integer.
            Integer id = (Integer) v.getTag();
            showQuestionChoiceList(id);
        }
    };
    public PopupChooseDateDialog mPopupChooseDate;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mapView must run before mapData, because mapData writes into the labels that mapView
        // binds.
        mapView(getView());
        mapData();
        // The repository must exist before requestData, which uses it to fetch the questions.
        mUserReponsitory = new UserReponsitoryImpl(AsyncTaskManager.getInstance(getActivity()));
        requestData();

    }

    /**
     * Writes the birth date, business, description and location labels into mUser. Golf day,
     * favourite time, type of game and course are already stored when they are picked. It is
     * skipped when the host, user or view is missing, because the labels may not be bound then.
     */
    public void summarizeInfo(){
        if(activity != null && activity.mUser != null && getView() != null){
            activity.mUser.setBirthDate(tvDob.getText().toString());
            activity.mUser.setIndustry(tvBusiness.getText().toString());
            activity.mUser.setDescription(edDescription.getText().toString());
            activity.mUser.setLocation(tvLocation.getText().toString());
        }
    }

    private UserReponsitory mUserReponsitory;
    private UserQuestion mUserQuestion;

    private void requestData(){
        // The questions are fetched only once, and never for a viewed player, who has no choice
        // rows to fill. Otherwise the content is shown at once.
        if(mUserQuestion == null && !(activity instanceof ProfilePlayerActivity)) {
            showLoadingNoPadding();
            mUserReponsitory.getUserQuestion(new TAsyncCallback<UserQuestion>() {
                @Override
                public void onSuccess(UserQuestion responseData) {
                    // The callback can arrive after the fragment is detached. Returning then
                    // avoids touching views or the activity.
                    if(!isAdded()) return;
                    hideLoading();
                    mUserQuestion = responseData;
                    // The content stays hidden until the questions arrive, so choice rows can't be
                    // tapped before there is a list to show.
                    getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(TError error) {
                    if(!isAdded()) return;
                    hideLoading();
                    ((BaseActivity) getActivity()).showError(new TError(R.string.some_thing_went_wrong), R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry simply calls requestData again. mUserQuestion is still null
                            // after an error, so the fetch repeats.
                            requestData();
                        }
                    });
                }
            }, User.getCurrentUser().getToken());
        }else{
            getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the question whose id matches the tapped row and shows its choices as a single-choice
     * list. The picked text is written to both the label and mUser.
     */
    private void showQuestionChoiceList(final int questionId){
        // Before the questions load, taps on choice rows do nothing.
        if(mUserQuestion == null) return;
        for(UserQuestion.Question question: mUserQuestion.mQuestions) {
            if (question.id == questionId) {
                List<UserQuestion.Question.QuestionChoice> questionChoices = question.mQuestionChoice;
                if (questionChoices != null) {
                    int size = questionChoices.size();
                    final CharSequence[] chars = new CharSequence[size];
                    for (int i = 0; i < size; i++) {
                        UserQuestion.Question.QuestionChoice questionChoice = questionChoices.get(i);
                        // Vietnamese text is used when the device language is "vi". English is
                        // used for every other language.
                        if ("vi".equals(Locale.getDefault().getLanguage())) {
                            chars[i] = questionChoice.choice_vi;
                        } else {
                            chars[i] = questionChoice.choice_en;
                        }
                    }
                    showChooserDialog(chars, new SingleChooseDialogFragment.OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The case values match the SETTING_ constants: 3 business, 5 golf
                            // day, 6 favourite time and 7 type of game. Any other id updates
                            // nothing.
                            switch (questionId){
                                case 3:
                                    tvBusiness.setText(chars[position].toString());
                                    activity.mUser.setIndustry(chars[position].toString());
                                    break;
                                case 5:
                                    tvGolfDay.setText(chars[position].toString());
                                    activity.mUser.setUsualTimePlaying(chars[position].toString());
                                    break;
                                case 6:
                                    tvFavTime.setText(chars[position].toString());
                                    activity.mUser.setUsualGolfTime(chars[position].toString());
                                    break;
                                case 7:
                                    tvTypeOfGame.setText(chars[position].toString());
                                    activity.mUser.setTypeOfGame(chars[position].toString());
                                    break;
                            }
                        }
                    });
                    // The search stops at the first matching question that has choices. A match
                    // whose choice list is null keeps the loop running.
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the usual-golf-time id is handled. It offers two fixed English options and stores
        // the picked one in both the label and mUser.
        switch (view.getId()){
            case R.id.tvUsualGolfTime:
                final CharSequence[] dayTime = {"Morning","Afternoon"};

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(dayTime, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvFavTime.setText(dayTime[which]);
                        activity.mUser.setUsualGolfTime(dayTime[which].toString());
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * The chooser is added as a fragment with commitAllowingStateLoss, so it can be shown even
     * after the host saved its state. Any exception from the transaction is caught and dropped,
     * and then no chooser appears.
     */
    private void showChooserDialog(CharSequence[] items, SingleChooseDialogFragment.OnDialogItemClickListener listener) {
        SingleChooseDialogFragment fragment = SingleChooseDialogFragment.newInstance(items, -1, -1);
        fragment.setOnDialogItemClickListener(listener);
        try{
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(fragment, "");
            ft.commitAllowingStateLoss();
        }catch (Exception e){

        }
    }
}
