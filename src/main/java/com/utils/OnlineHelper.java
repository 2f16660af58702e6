/*
 * Keeps one online game in step with the server from a background thread that works through a
 * queue of requested steps. NewGame, saveGame and finishGame record the game and token and append
 * a step. NewGame and saveGame also write the game to a cache file. run takes one step at a time
 * and retries it every three seconds until the web call returns 0, then goes back to NONE to take
 * the next step. The cache file lets getInstance and isGameRunning recover an unfinished game, and
 * a successful final save deletes it and calls the listener. Only NewGame starts the thread.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;

import com.lib.androidLib;
import com.lib.imageLoader.ImageLoader;
import com.obritor.GameTotal;
import com.obritor.JoinLeaderboardObject;
import com.services.WebService;
import com.view.RankingView;

import selretor.com.ludiino.Golfconnect24Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OnlineHelper implements Runnable {
	public interface OnFinishedListener {
		public void onFinishedListener();
	}

	static File fCache;
	final static String FILE_CACHE_NAME = "savegame";
	private static OnlineHelper instance;
	final static int NONE = 0;
	final static int STATUS_NEW_GAME = 1;
	final static int STATUS_NEW_GAME_FINISHED = 2;
	final static int STATUS_SAVE_GAME = 3;
	final static int STATUS_SAVE_GAME_FINAL = 4;
	final static int STATUS_GAME_FINISHED = 5;
	final static int STATUS_PLAYING = 6;
	/**
	 * Replaced on every getInstance call. The run loop stops once this activity is finishing.
	 */
	static Activity mActivity;
	Thread mThread;
	/**
	 * Starts as finished, so the first NewGame sees no active loop and starts a thread.
	 */
	volatile int currentState = STATUS_GAME_FINISHED;
	Queue<Integer> queueState = new ConcurrentLinkedQueue<Integer>();
	GameTotal mGameTotal;
	String mToken;
	OnFinishedListener onFinishedListener;
	JoinLeaderboardObject joinLeaderboardObject;

	/**
	 * The game is loaded from the cache file only when the singleton is first created. Later calls
	 * only swap the activity.
	 */
	public static OnlineHelper getInstance(Activity ac) {
		mActivity = ac;
		if (instance == null) {
			instance = new OnlineHelper();
			instance.mGameTotal = load(ac);
		}
		return instance;
	}

	/**
	 * Reloads the cache file and overwrites the held game. Returns true when a saved game could be
	 * read.
	 */
	public boolean isGameRunning(Context ac) {
		mGameTotal = load(ac);
		return mGameTotal == null ? false : true;
	}

	@Override
	public void run() {
		while (currentState != STATUS_GAME_FINISHED && mActivity != null
				&& !mActivity.isFinishing()) {
			try {
				// A step is taken from the queue only after the previous one succeeded and reset
				// the state to NONE, so steps run strictly in the order they were queued.
				if (currentState == NONE && queueState.size() != 0) {
					int nextState = queueState.poll();
					switchState(nextState);
				}
				switch (currentState) {
				case STATUS_NEW_GAME:
					// Runs on every attempt of this step, so the ranking list is reset again
					// before each retry.
					RankingView.arrayRanking = new ArrayList<>();
					mGameTotal = WebService.NewGameOnline(mGameTotal, mToken);
					// On failure the state stays STATUS_NEW_GAME and the call is repeated after
					// the sleep.
					if (mGameTotal.result == 0)
						switchState(NONE);

					break;
				case STATUS_SAVE_GAME:
					int resultSaveGame = WebService.saveGameOnline(mGameTotal,
							mToken);
					if (resultSaveGame == 0)
						switchState(NONE);
					break;
				case STATUS_SAVE_GAME_FINAL:
					int resultFinished = WebService.finishedGameOnline(
							mGameTotal, mToken);
					// Success ends the thread: the cache file is deleted, any queued steps are
					// dropped and the listener is notified.
					if (resultFinished == 0) {
						switchState(STATUS_GAME_FINISHED);
						clearCache();
						queueState.clear();
						if (onFinishedListener != null)
							onFinishedListener.onFinishedListener();
						return;
					}
					break;
				}
			}

			catch (Exception ex) {
				// Errors are only logged. The state is unchanged, so the same step is retried on
				// the next pass.
				ex.printStackTrace();
			}
			androidLib.sleep(3000);
		}
	}

	void switchState(int newState) {
		currentState = newState;
	}

	public void NewGame(Activity ac, GameTotal gameTotal, String token) {
		mGameTotal = gameTotal;
		save(ac, mGameTotal);
		mToken = token;
		queueState.add(STATUS_NEW_GAME);
		// Java precedence groups this as (finished and no thread yet), or (a thread exists but
		// has died). For example, after an earlier game finished, mThread is set but not alive,
		// so a new thread starts. While a thread is still alive, the step is only queued.
		if (currentState == STATUS_GAME_FINISHED && mThread == null
				|| mThread != null && !mThread.isAlive()) {
			switchState(NONE);
			mThread = new Thread(this);
			mThread.start();
		}
	}

	/**
	 * Only queues the step. It runs only if a loop thread started by NewGame is still alive.
	 */
	public void saveGame(Activity ac, GameTotal gameTotal, String token) {
		mGameTotal = gameTotal;
		mToken = token;
		queueState.add(STATUS_SAVE_GAME);
		save(ac, mGameTotal);
	}

	/**
	 * Does not write the cache file; the final step reads the game held in memory.
	 */
	public void finishGame(GameTotal gameTotal, String token,
			OnFinishedListener onFinish) {
		mGameTotal = gameTotal;
		mToken = token;
		setOnFinishedListener(onFinish);
		queueState.add(STATUS_SAVE_GAME_FINAL);
	}

	public JoinLeaderboardObject getJoinLeaderboardObject() {
		return joinLeaderboardObject;
	}

	public void setJoinLeaderboardObject(
			JoinLeaderboardObject joinLeaderboardObject) {
		this.joinLeaderboardObject = joinLeaderboardObject;
	}

	/**
	 * Overwrites the "savegame" file in the image loader's cache directory with the serialized
	 * game. Failures are logged, not thrown.
	 */
	public static void save(Activity ac, GameTotal game) {
		try {
			File cacheDir = ImageLoader.getCacheDir(ac);
			fCache = new File(cacheDir, FILE_CACHE_NAME);
			if (!fCache.getParentFile().exists()) {
				fCache.getParentFile().mkdirs();
			}
			if (!fCache.exists()) {
				fCache.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(fCache);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(game);
				os.close();
			} finally {
				fos.close();
			}
		} catch (Exception es) {
			es.printStackTrace();
		}
	}

	/**
	 * Uses the application context, so it works after the activity is gone.
	 */
	public static void clearCache() {
		File cacheDir = ImageLoader
				.getCacheDir(Golfconnect24Application.getInstance());
		fCache = new File(cacheDir, FILE_CACHE_NAME);

		if (fCache.exists()) {
			fCache.delete();
		}
	}

	public void setmGameTotal(GameTotal mGameTotal) {
		this.mGameTotal = mGameTotal;
	}

	public GameTotal getmGameTotal() {
		return mGameTotal;
	}

	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}

	/**
	 * Returns null both when the file does not exist and when reading or casting fails.
	 */
	public static GameTotal load(Context ac) {
		try {
			GameTotal game = null;
			File cacheDir = ImageLoader.getCacheDir(ac);
			File f = new File(cacheDir, FILE_CACHE_NAME);
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				try {
					ObjectInputStream is = new ObjectInputStream(fis);
					game = (GameTotal) is.readObject();
					is.close();
				} finally {
					fis.close();
				}
			}
			return game;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
