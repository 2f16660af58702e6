package selretor.com.ludiino;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.GC24Config;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obritor.UserGolf;
import com.parse.Parse;

import java.util.HashMap;

import io.realm.Realm;

/**
 * The app: starts the libraries it uses and holds the state the screens share.
 */
public class Golfconnect24Application extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";

    private static Golfconnect24Application instance;
    /** Parse keeps its set-up for the whole process, so it is set up once. */
    private static boolean parseInitialized;

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    /** The recent golf courses list is to be loaded again. */
    public boolean isNeedReloadRecent;
    /** A booking failed, or was left unfinished: BookingListActivity says so once, with textDeailBooking. */
    public boolean isShowDialogBookingFail;
    public boolean isShowDialogBookingNotComplete;
    public String textDeailBooking;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (!parseInitialized) {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId("YOUR_PARSE_APPLICATION_ID")
                    .server(GC24Config.getServer() + "parse/")
                    .build());
            parseInitialized = true;
        }
        Realm.init(this);
        getTracker(TrackerName.APP_TRACKER);
    }

    public static Golfconnect24Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** Whether the user is logged in; if not, the login screen opens and then goes on to the given action. */
    public static boolean checkLogin(Activity activity, int actionLogin) {
        if (UserGolf.getInstance(activity).isLogin()) {
            return true;
        }
        Intent intent = new Intent().setClassName(activity, "com.activity.LoginActivity");
        intent.putExtra("action_login", actionLogin);
        activity.startActivity(intent);
        return false;
    }

    /** Opens the golf courses, the home screen, above nothing else. */
    public static void startGolfCourseActivity(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.activity.MainActivity");
        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static float getHeightScreen() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
