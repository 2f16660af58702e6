package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import backend.StandInBackend;

import com.common.GC24Config;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.welvelix.XMPPCore;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * One backend stand-in per test class, and a way to let the app's background work finish. TLS (the
 * media upload target) runs on the JVM's own provider, which trusts the stand-ins' certificate.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class JobTestBase {
    protected static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend().start(0);
        System.setProperty(GC24Config.SERVER_PROPERTY, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Each test starts as a new process would: the app's statics hold no user and no chat connection. */
    @Before
    public void freshProcess() throws Exception {
        UserGolf.setInstance(null);
        User.setCurrentUser(null);
        if (XMPPCore.getInstance().isConnected()) {
            XMPPCore.getInstance().disconnect();
        }
        for (String[] field : new String[][] {{"com.welvelix.XMPPCore", "mCore"}, {"com.welvelix.XMPPHelper", "instance"}}) {
            java.lang.reflect.Field single = Class.forName(field[0]).getDeclaredField(field[1]);
            single.setAccessible(true);
            single.set(null, null);
        }
    }

    /** Runs the main looper while the app's tasks reach the backend and post their results. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The device's GPS is on and reports this place, as the platform's LocationManager would. */
    protected static void beAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /** A registered golfer, logged in on this device with their country picked; returns their id. */
    protected static String loggedInGolfer(String email, String name, String country) {
        String id = backend.createUser(email, "password1", name);
        AccountJobsTest.logInAs(email, "password1");
        com.utils.IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), country);
        return id;
    }

    /** Picks a course by name in the course chooser the screen has just opened. */
    protected static void pickCourse(String name) throws InterruptedException {
        settle();
        android.widget.ListView courses = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(selretor.com.ludiino.R.id.lvGoflCourse);
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if (((com.obritor.GolfCourseObject) courses.getAdapter().getItem(i)).getName().equals(name)) {
                shadowOf(courses).performItemClick(i);
                break;
            }
        }
        settle();
    }

    /** The home screen, which the user passes before a course's screens: it keeps the exchange rates tee-time prices need. */
    protected static MainActivity homeScreen() throws InterruptedException {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        settleUntil(() -> new com.brivenia.MySnappyImpl(RuntimeEnvironment.getApplication()).getCurrencies() != null);
        return main;
    }

    /** Steps a test takes while the backend is out of reach. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps with the backend out of reach, as when the network is down. */
    protected static void offline(Steps steps) throws Exception {
        String server = GC24Config.getServer();
        System.setProperty(GC24Config.SERVER_PROPERTY, "http://127.0.0.1:9/");
        try {
            steps.run();
        } finally {
            System.setProperty(GC24Config.SERVER_PROPERTY, server);
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s), for the slower round trips. */
    protected static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
