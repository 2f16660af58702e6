/*
 * Settings screen whose four rows all route through onClick: two rows open plain activities, one
 * resets the country, and one logs out. Changing country first deletes every stored golf course
 * and blanks the saved country, then restarts at country selection in a fresh task. Logout runs
 * LogoutThread off the main thread, which calls the Facebook logout and then the server logout.
 * Only when the server returns 0 does it clear stored login, chat and phone state and reopen the
 * login screen on a fresh task.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.ChangePass;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.PolicyActivity;
import com.activity.SelectCountryActivityV2;
import com.brivenia.MySnappyImpl;
import com.facebook.widget.LoginButton;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;
import com.utils.UIUtils;
import com.welvelix.XMPPHelper;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

/**
 * Settings: change the password, change the country, read the policy, log out.
 */
public class MainSettingsFragment extends Fragment implements View.OnClickListener {

    public static MainSettingsFragment newInstance() {
        return new MainSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        view.findViewById(R.id.button_left).setVisibility(View.GONE);
        view.findViewById(R.id.layout_logout).setOnClickListener(this);
        view.findViewById(R.id.layout_change_pass).setOnClickListener(this);
        view.findViewById(R.id.layout_change_country).setOnClickListener(this);
        view.findViewById(R.id.llPolicy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.settings));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_logout:
                new LogoutThread(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.layout_change_pass:
                startActivity(new Intent(getActivity(), ChangePass.class));
                break;
            case R.id.layout_change_country:
                openSelectCountry();
                break;
            case R.id.llPolicy:
                startActivity(new Intent(getActivity(), PolicyActivity.class));
                break;
        }
    }

    /** The golf courses of the old country are dropped, and the country is picked again. */
    private void openSelectCountry() {
        // If the course database cannot be cleared, a toast is shown and the saved country is left
        // unchanged.
        if (!new MySnappyImpl(getContext()).removeAllGolfCourseDB()) {
            UIUtils.showToast(getActivity(), getString(R.string.error_change_country));
            return;
        }
        // The country is blanked only after the courses are gone, so a failure above keeps both in
        // place.
        IOSystem.saveCountryToShare(getActivity(), "");
        Intent intent = new Intent(getActivity(), SelectCountryActivityV2.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, MainActivity included, so
        // Back cannot return to screens built on the old country; finish() closes the host as
        // well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Static, so it keeps no reference to the fragment; it works only with the Activity passed in.
     */
    private static class LogoutThread extends AsyncTask<Integer, Integer, Integer> {
        private final Activity activity;
        private LoadingDialogHelper diagHelper;

        LogoutThread(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(activity);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The Facebook session is closed before the server call, whatever that call returns.
            LoginButton.callFacebookLogout(activity);
            return WebService.logout(activity, UserGolf.getInstance(activity).getToken());
        }

        @Override
        protected void onPostExecute(Integer value) {
            diagHelper.hideDialog();
            // Any non-zero result leaves all stored state untouched and the user on this screen;
            // the dialog is still hidden just above.
            if (value == 0) {
                // Everything is cleared here, ending with the current User, before the login
                // screen is started, so that screen starts from a logged-out state.
                Golfconnect24Application.getInstance().isNeedReloadRecent = true;
                IOSystem.saveLogoutState(activity);
                SharedPrefsUtils.setPreferenceBool(activity, false, "first_login");
                XMPPHelper.getInstance().logout();
                UserGolf.getInstance(activity).logout(activity);
                SharedPrefsUtils.setPreference(activity, "", "phone_key");
                IOSystem.saveUserNameXMPP(activity, "");
                IOSystem.savePassWordXMPP(activity, "");
                User.logout();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The action_login extra carries LoginActivity.Setting to mark where the login
                // screen was opened from.
                intent.putExtra("action_login", LoginActivity.Setting);
                activity.startActivity(intent);
            }
        }
    }
}
