/*
 * Process-wide singleton that persists the current GameTotal and the current Event as Gson JSON
 * strings in one private SharedPreferences file, each under its own key. Saves and deletes use
 * apply(), so the in-memory preferences change at once while the disk write happens later. Reads
 * parse the stored JSON back into objects.
 */
package mvp.reponsitory.datacache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obritor.GameTotal;
import com.obritor.newmodel.Event;

public class XmlCache {

    public static final String CACHE_NAME = "XmlCache";

    public static final String CURRENT_GAME = "current_game";

    public static final String CURRENT_EVENT = "current_event";

    private static XmlCache mInstance;

    /**
     * Synchronized lazy creation keeps a single instance; it stores the application context, so a
     * short-lived Context passed in is never held by the static field.
     */
    public synchronized static XmlCache getInstance(Context context) {
        if (mInstance == null)
            mInstance = new XmlCache(context.getApplicationContext());
        return mInstance;
    }

    private SharedPreferences mSharedPreferences;

    private XmlCache(Context context) {
        mSharedPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public void saveCurrentGame(GameTotal gameTotal) {
        String jsonGame = new Gson().toJson(gameTotal);
        mSharedPreferences.edit().putString(CURRENT_GAME, jsonGame).apply();
    }

    public GameTotal getCurrentGame() {
        String currentGame = mSharedPreferences.getString(CURRENT_GAME, "");
        // A missing key returns the empty default, which yields null instead of a Gson parse.
        return !TextUtils.isEmpty(currentGame) ? new Gson().fromJson(currentGame, GameTotal.class) : null;
    }

    public void deleteCurrentGame() {
        mSharedPreferences.edit().remove(CURRENT_GAME).apply();
    }

    public void deleteCurrentEvent() {
        mSharedPreferences.edit().remove(CURRENT_EVENT).apply();
    }

    public void saveCurrentEvent(Event event) {
        Gson gson = new Gson();
        String currentEvent = gson.toJson(event);
        mSharedPreferences.edit().putString(CURRENT_EVENT, currentEvent).apply();
    }

    public Event getCurrentEvent() {
        String currentEvent = mSharedPreferences.getString(CURRENT_EVENT, "");
        // Same rule as the game: nothing stored means null, so callers must null-check.
        return !TextUtils.isEmpty(currentEvent) ? new Gson().fromJson(currentEvent, Event.class) : null;
    }
}
