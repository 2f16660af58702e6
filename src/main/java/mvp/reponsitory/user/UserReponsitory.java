/*
 * Asynchronous user operations reporting through TAsyncCallback: fetching survey questions with a
 * token, and profile updates.
 */
package mvp.reponsitory.user;

import com.obritor.newmodel.User;

import tek912.com.multithreadmanager.TAsyncCallback;

public interface UserReponsitory {


    void getUserQuestion(TAsyncCallback<UserQuestion> tAsyncCallback, String token);

    void updateUserProfile(TAsyncCallback<Boolean> callback, User user);
}
