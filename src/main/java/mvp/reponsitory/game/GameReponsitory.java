/*
 * Local access to the cached current game, plus an asynchronous online cancel that reports an
 * Integer code.
 */
package mvp.reponsitory.game;

import com.obritor.GameTotal;

import tek912.com.multithreadmanager.TAsyncCallback;

public interface GameReponsitory {

    GameTotal getCurrentGame();

    void saveCurrentGame(GameTotal gameTotal);

    void deleteCurrentGame();

    void cancelCurrentLeaderboardGame(TAsyncCallback<Integer> result);
}
