/*
 * Runs user network calls on the injected AsyncTaskManager and reports each result on the UI
 * thread. The questionnaire fetch makes an authenticated GET, keeps only the first object of the
 * returned JSON array and maps it to UserQuestion with Gson. The profile update calls WebService
 * and turns its integer code into either true or an error.
 */
package mvp.reponsitory.user;

import android.text.TextUtils;

import com.common.GC24Config;
import com.google.gson.Gson;
import com.obritor.newmodel.User;
import com.services.WebService;

import selretor.com.ludiino.R;

import mvp.utils.HttpUtils;

import org.json.JSONArray;

import tek912.com.multithreadmanager.AsyncTaskManager;
import tek912.com.multithreadmanager.TAsyncCallback;
import tek912.com.multithreadmanager.TError;

public class UserReponsitoryImpl implements UserReponsitory {

    private AsyncTaskManager mAsyncTaskManager;

    public UserReponsitoryImpl(AsyncTaskManager asyncTaskManager) {
        mAsyncTaskManager = asyncTaskManager;
    }

    @Override
    public void getUserQuestion(final TAsyncCallback<UserQuestion> tAsyncCallback, final String token) {
        mAsyncTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // The relative path is appended directly, so it relies on the configured server
                // base ending with a slash.
                String url = GC24Config.getServer() + "api/v2/survey/questionair/";
                String result = HttpUtils.requestHttpGET(url, token);
                // A null or empty body, a body that is not an array, an empty array
                // (getJSONObject(0) throws) and a Gson failure all end in the same generic error.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        mAsyncTaskManager.successCallbackOnUIThread(tAsyncCallback,
                                new Gson().fromJson(jsonArray.getJSONObject(0).toString(), UserQuestion.class));
                        // Returning here stops the error callback below from firing after a
                        // success.
                        return;
                    } catch (Exception e) {
                        // malformed response: report the generic error below
                    }
                }
                mAsyncTaskManager.errorCallbackOnUIThread(tAsyncCallback, new TError(R.string.some_thing_went_wrong));
            }
        });
    }

    @Override
    public void updateUserProfile(final TAsyncCallback<Boolean> callback, final User user) {
        mAsyncTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                int rs = WebService.changeProfile(user);
                // Only -1 counts as failure; any other code, such as 0 or -2, reports success with
                // true.
                if (rs == -1) {
                    mAsyncTaskManager.errorCallbackOnUIThread(callback, new TError(R.string.some_thing_went_wrong));
                } else {
                    mAsyncTaskManager.successCallbackOnUIThread(callback, true);
                }
            }
        });
    }
}
