/*
 * Lets the player pick a sub-course, tee box and starting hole for a golf round, then passes those
 * choices on to the add-player screen. onCreate restores the place and event from saved state or
 * from the launching intent, then starts GetDataThread. That task loads the sub-courses from the
 * web service when online, or from saved data when offline. setupView builds the buttons and three
 * wheel popups only after that load returns a non-empty list. The popup listeners write into the
 * shared indices and mGameTotal, and openAddPlayerScreen reads them to build the data sent onward.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.WheelView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.GameTotal;
import com.obritor.HoleTee;
import com.obritor.PlaceObject;
import com.obritor.Subgolfcourse;
import com.obritor.TeeType;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.services.WebService;
import com.utils.IOSystem;
import com.utils.UIUtils;
import com.view.PopupChooseStartingHole;
import com.view.PopupChooseSubCource;
import com.view.PopupChooseTeeBox;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoundSetupActivityV2 extends ParentActivity implements
        View.OnClickListener, PopupChooseStartingHole.OnWheelHoleDoneListener {

    public static Button btn_teebox;
    private Button Btn_starting_hole;
    private PlaceObject place;
    private Subgolfcourse subgolfcourse;
    private PopupChooseSubCource mPopupChooseSubCource;
    private PopupChooseStartingHole mPopupChooseStartingHole;
    private PopupChooseTeeBox mPopupChooseTeeBox;
    private ArrayList<Subgolfcourse> arraySubgolfcourse;
    private View mView;
    private Button Button_subCourse;
    /**
     * Indices into arraySubgolfcourse, into the chosen sub-course's holes, and into its tee lists.
     * currentStartingHole is zero-based and each label shows it plus one, so index 0 displays "1
     * >".
     */
    private int currentSubCource = 0, currentTeeType = 0, currentStartingHole = 0;
    private GameTotal mGameTotal;
    private Event mEventGolf;
    /**
     * currentTeeColor is a list index, while mGameTotal.currenTeeColor holds the value returned by
     * TeeType.getTeeType(); the two are kept separately.
     */
    private int currentTeeColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mView = initView(R.layout.activity_round_setup);
        // Empties the static player list of AddPlayerActivityV2, so players from an earlier setup
        // are not carried into this round.
        if (AddPlayerActivityV2.arrayPlayers != null) {
            AddPlayerActivityV2.arrayPlayers.clear();
        }
        setTitle(getString(R.string.round_setup));

        // Saved state is read before the intent so that a recreated screen keeps the same place
        // and event. Either way, place must end up non-null because it is dereferenced just below.
        if (savedInstanceState != null) {
            if (place == null) {
                place = new PlaceObject();
            }
            place = (PlaceObject) savedInstanceState.getSerializable("place");
            mEventGolf = (Event) savedInstanceState.getSerializable("event");
        } else {
            if (place == null) {
                place = new PlaceObject();
            }
            place = (PlaceObject) getIntent().getSerializableExtra("place");
            mEventGolf = (Event) getIntent().getSerializableExtra("event");
        }
        
        GoogleAnalyticsHelper.setupEvent(this, "Round Setup Screen", "Open "+place.getName(), "");

        TextView txt_place_name = (TextView) findViewById(R.id.txt_place_name);
        String placeName = place.getName().toUpperCase();
        txt_place_name.setText(placeName);

        Button button_left = (Button) findViewById(R.id.button_left);
        button_left.setVisibility(View.VISIBLE);
        button_left.setOnClickListener(this);

        Button button_right = (Button) findViewById(R.id.btn_right);
        button_right.setVisibility(View.INVISIBLE);
        button_right.setOnClickListener(this);

        findViewById(R.id.btNext).setOnClickListener(RoundSetupActivityV2.this);

        try {
            // This only gives a first value; GetDataThread replaces arraySubgolfcourse before any
            // view uses it.
            arraySubgolfcourse = place.getSubGolfCourse();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // View setup is deferred to onPostExecute, because every control depends on the loaded
        // sub-course list.
        new GetDataThread().execute();

        mGameTotal = new GameTotal();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same keys that onCreate reads back on recreation.
        outState.putSerializable("place", place);
        outState.putSerializable("event", mEventGolf);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run only with a non-empty arraySubgolfcourse. The initial tee label reads hole and tee
     * entries at the current indices, which start at 0.
     */
    private void setupView() {

        Button_subCourse = (Button) findViewById(R.id.Button_subCourse);
        Button_subCourse.setOnClickListener(this);

        try {
            String SubCourseName = arraySubgolfcourse.get(currentSubCource)
                    .getName()
                    + " >";
            Button_subCourse.setText(SubCourseName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPopupChooseSubCource = new PopupChooseSubCource(RoundSetupActivityV2.this,
                arraySubgolfcourse);
        mPopupChooseSubCource.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Old hole and tee indices may not exist in the new sub-course, so both are reset
                // to the first entry. Both popups are then reloaded with index 0.
                currentSubCource = newValue;
                currentStartingHole = 0;
                currentTeeColor = 0;
                mGameTotal.currenTeeColor = 0;
                // Btn_starting_hole and mPopupChooseTeeBox are assigned later in setupView. This
                // listener only runs on wheel input, after setupView has finished.
                Btn_starting_hole.setText((currentStartingHole + 1) + " >");
                
                try {
                    String SubCourseName = arraySubgolfcourse.get(currentSubCource).getName() + " >";
                    Button_subCourse.setText(SubCourseName);
                    btn_teebox.setText(getcurrentHoleTee().getColor() + " >");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPopupChooseTeeBox.updateUI(
                        arraySubgolfcourse.get(currentSubCource), 0, true);
                mPopupChooseStartingHole.updateUI(
                        arraySubgolfcourse.get(currentSubCource), 0);
            }
        });

        mPopupChooseSubCource
                .setOnWheelChooseSubGolfDoneListener(new PopupChooseSubCource.OnWheelChooseSubGolfListener() {
                    @Override
                    public void onChooseSubGolfDome(int newvalue) {
                        try {
                            String SubCourseName = arraySubgolfcourse.get(
                                    currentSubCource).getName() + " >";
                            Button_subCourse.setText(SubCourseName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mPopupChooseTeeBox.updateUI(
                                arraySubgolfcourse.get(currentSubCource), 0,
                                true);
                        mPopupChooseStartingHole.updateUI(
                                arraySubgolfcourse.get(currentSubCource), 0);
                    }
                });

        btn_teebox = (Button) findViewById(R.id.btn_teebox);
        btn_teebox.setOnClickListener(this);
        
        // Both indices are 0 on first setup, so the label shows the colour of the first tee of the
        // first hole.
        HoleTee hole = getcurrentHoleTee();
        btn_teebox.setText(hole.getColor() + " >");

        mPopupChooseTeeBox = new PopupChooseTeeBox(RoundSetupActivityV2.this,
                mView, getCurrentSubgolfcourse(), true);
        mPopupChooseTeeBox.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The list index goes to currentTeeColor and the tee type value goes to
                // mGameTotal. This label is set without the " >" suffix that the initial label
                // has.
                currentTeeColor = newValue;
                TeeType mTeeType = getCurrentSubgolfcourse().getArrayTeeType().get(newValue);
                mGameTotal.currenTeeColor = mTeeType.getTeeType();
                // Refreshes the tee popup for the current starting hole, because tee data is held
                // per hole.
                mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
                String text2 = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getColor();
                btn_teebox.setText(text2);
            }
        });

        mPopupChooseTeeBox.setOnWheelDoneListener(new PopupChooseTeeBox.OnWheelDoneListener() {
            @Override
            public void onDone(int newValue) {
                currentTeeColor = newValue;
                TeeType mTeeType = getCurrentSubgolfcourse().getArrayTeeType().get(newValue);
                mGameTotal.currenTeeColor = mTeeType.getTeeType();
                String text2 = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getColor();
                btn_teebox.setText(text2);
            }
        });

        Btn_starting_hole = (Button) findViewById(R.id.Btn_starting_hole);
        Btn_starting_hole.setOnClickListener(this);
        Btn_starting_hole.setText((currentStartingHole + 1) + " >");

        mPopupChooseStartingHole = new PopupChooseStartingHole(
                RoundSetupActivityV2.this, getCurrentSubgolfcourse());
        // Changing the starting hole reloads the tee popup, since getcurrentHoleTee takes its tee
        // from that hole's own list.
        mPopupChooseStartingHole.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentStartingHole = newValue;
                Btn_starting_hole.setText((currentStartingHole + 1) + " >");
                mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
            }
        });
    }

    /**
     * Returns null when the list is missing or the index is past its end. getCurrentTeeType and
     * getcurrentHoleTee dereference this result without a check.
     */
    private Subgolfcourse getCurrentSubgolfcourse() {
        return arraySubgolfcourse != null && currentSubCource < arraySubgolfcourse.size() ? 
                                                        arraySubgolfcourse.get(currentSubCource) : null;
    }
    
    private TeeType getCurrentTeeType() {
        return getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor);
    }
    
    /**
     * Goes from sub-course to hole to that hole's tee, using the same tee index as the
     * sub-course's tee types. For example, starting hole 3 (index 2) with tee index 1 gives the
     * second tee of the third hole.
     */
    private HoleTee getcurrentHoleTee() {
        return getCurrentSubgolfcourse().getArrayHole().get(currentStartingHole).getArrayHoleTee().get(currentTeeColor);
    }

    private class GetDataThread extends
            AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
        }

        @Override
        protected Integer doInBackground(Integer... id) {
            // Runs off the main thread. Online, the list comes from the web service. Offline, the
            // place's own list is used if present; otherwise the saved course JSON is searched.
            String golfcourse_id = place.getGolfcourse_id();
            String token = UserGolf.getInstance(mActivity).getToken();
            if (isOnline()){
                arraySubgolfcourse = WebService.getSubgolfcourse(mActivity, golfcourse_id, token, "");
            } else {
                /**Get saved data*/
                if (place.getSubGolfCourse() == null){
                    try {
                        String jsonString = IOSystem.getGolfCourse(getBaseContext());
                        JSONArray arrayPlace = new JSONArray(jsonString);
                        for (int i = 0; i < arrayPlace.length(); i++) {
                            JSONObject jsPlaceObject = arrayPlace.getJSONObject(i);
                            PlaceObject placeObject = new PlaceObject(jsPlaceObject);
                            
                            // Matches golfcourse_id ignoring case. If several entries match, the
                            // last one's sub-courses win.
                            if (golfcourse_id.equalsIgnoreCase(placeObject
                                    .getGolfcourse_id())) {
                                arraySubgolfcourse = placeObject.getSubGolfCourse();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    arraySubgolfcourse = place.getSubGolfCourse();
                }
            }
            
            
            // The result code tells onPostExecute whether setupView can run: 0 for a non-empty
            // list, -1 otherwise.
            if (arraySubgolfcourse != null && arraySubgolfcourse.size() > 0) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer i) {
            // hideLoading is skipped when the activity is already finishing.
            if(!mActivity.isFinishing())
                hideLoading();
            String token = UserGolf.getInstance(mActivity).getToken();
            if (i == 0) {
                setupView();
            } else {
                // A null or empty list, from a failed call or from missing offline data, shows the
                // timeout message and closes the screen.
                Toast.makeText(mActivity, getString(R.string.socket_timeout_exception), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    
    private void openAddPlayerScreen() {
        // Go to add player view
        subgolfcourse = arraySubgolfcourse.get(currentSubCource);
        TeeType teeType = getCurrentTeeType();
        HoleTee hole = getcurrentHoleTee();
        // Copies the starting hole's tee id and yardage onto the sub-course TeeType object itself,
        // then stores it on the user singleton.
        teeType.setId(hole.getTee_type());
        teeType.setYard(hole.getYard());
        
        UserGolf user = UserGolf.getInstance(mActivity);
        user.setTeeType(teeType);
        
        mGameTotal.setCurrentStartingHole(currentStartingHole);
        mGameTotal.setCurrentSubgolfcourse(subgolfcourse);
        mGameTotal.setContent_type(place.getContent_type());
        mGameTotal.setEventName(place.getName());
        mGameTotal.event_id = mEventGolf.getEventID();
        // A value of 0 means no tee was picked on the wheel since creation or since the last
        // sub-course change, so it is filled from the current tee index.
        if(mGameTotal.currenTeeColor <= 0){
            TeeType mTeeType = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor);
            mGameTotal.currenTeeColor = mTeeType.getTeeType();
        }
        
        // The yardage comes from the starting hole's tee, not from the sub-course tee type.
        mGameTotal.setCurrenYard(hole.getYard());

        Intent intent = new Intent(RoundSetupActivityV2.this,
                AddPlayerActivityV2.class);
        intent.putExtra("mGameTotal", mGameTotal);
        intent.putExtra("event", mEventGolf);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
    }

    @Override
    public void onClick(View v) {
        // ParentActivity gets the click first; the switch then handles this screen's own buttons.
        super.onClick(v);
        switch (v.getId()) {
        
        case R.id.button_left:
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
            break;

        case R.id.Button_subCourse:
            // Each popup button shows its own wheel and hides the other two, so only one wheel is
            // open at a time.
            mPopupChooseSubCource.show();
            mPopupChooseTeeBox.hide();
            mPopupChooseStartingHole.hide();
            break;

        case R.id.Btn_starting_hole:
            mPopupChooseSubCource.hide();
            mPopupChooseTeeBox.hide();
            mPopupChooseStartingHole.show();
            break;

        case R.id.btn_teebox:
            mPopupChooseSubCource.hide();
            mPopupChooseTeeBox.show();
            mPopupChooseStartingHole.hide();
            break;

        case R.id.btNext:
            UIUtils.hoverView(v);
            openAddPlayerScreen();
            break;

        default:
            break;
        }
    }

    @Override
    public void onChooseHoleDome(int newvalue) {
        // Same handling as the starting-hole wheel's change listener: store the index, update the
        // label, and reload the tee popup for that hole.
        currentStartingHole = newvalue;
        Btn_starting_hole.setText((currentStartingHole + 1) + " >");
        mPopupChooseTeeBox.updateUI(
                arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
    }
    
    private boolean isOnline(){
        // getActiveNetworkInfo returns null when there is no active network, and the resulting
        // exception is caught. Any failure here is treated as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
        }
        
        return false;
    }
    
}
