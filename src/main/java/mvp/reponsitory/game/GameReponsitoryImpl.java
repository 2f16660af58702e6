/*
 * Game repository that uses the XmlCache singleton for local storage and a background task for
 * online cancellation. To cancel, it loads the online game through OnlineHelper and sends it with
 * the user's token to WebService. Afterwards it clears OnlineHelper's cache on a zero result and
 * passes the code to the callback on the UI thread.
 */
package mvp.reponsitory.game;

import android.content.Context;

import com.obritor.GameTotal;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.OnlineHelper;

import mvp.reponsitory.datacache.XmlCache;

import tek912.com.multithreadmanager.AsyncTaskManager;
import tek912.com.multithreadmanager.TAsyncCallback;

public class GameReponsitoryImpl implements GameReponsitory {

    private Context mContext;

    public GameReponsitoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public GameTotal getCurrentGame() {
        return XmlCache.getInstance(mContext).getCurrentGame();
    }

    @Override
    public void saveCurrentGame(GameTotal gameTotal) {
        XmlCache.getInstance(mContext).saveCurrentGame(gameTotal);
    }

    @Override
    public void deleteCurrentGame() {
        XmlCache.getInstance(mContext).deleteCurrentGame();
    }

    @Override
    public void cancelCurrentLeaderboardGame(final TAsyncCallback<Integer> result) {
        final AsyncTaskManager asyncTaskManager = AsyncTaskManager.getInstance(mContext);
        asyncTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                GameTotal game = OnlineHelper.load(mContext);
                int rs = WebService.cancelGameOnline(game, UserGolf.getInstance(mContext).getToken());
                // Only a zero code clears the cache, yet every code, zero or not, goes to the
                // success callback, so callers must check the value themselves.
                if (rs == 0) {
                    OnlineHelper.clearCache();
                }
                asyncTaskManager.successCallbackOnUIThread(result, rs);
            }
        });
    }
}
