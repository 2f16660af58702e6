/*
 * Loads the current user's buddies with their token on a pool thread. It shows them in a
 * UserAdapterV2 that also receives the already-invited list from the arguments. The search box
 * filters the adapter as the text changes, and getSelectedList reads the picks back. A static
 * field holds the live instance: newInstance returns it when set, onCreate sets it, and onDestroy
 * clears it only if it still points to that instance.
 */
package com.quarevex;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.activity.BaseLoadingFragment;
import com.adapter.UserAdapterV2;
import com.obritor.newmodel.User;
import com.services.WebService;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentMyBuddiesBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's buddies, to pick some of them; those already invited are shown as such.
 */
public class SelectMyBuddiesFragment extends BaseLoadingFragment implements SearchView.OnQueryTextListener {
    /**
     * Arguments key for the already-invited users, stored as a Serializable ArrayList.
     */
    private static final String ALREADY_INVITED = "ALREADY_INVITED_LIST";
    private FragmentMyBuddiesBinding viewBinding;
    private UserAdapterV2 mAdapter;
    /** The one instance, as AllPlayersFragment keeps its own: the invite screen reads the picks back through newInstance. */
    private static SelectMyBuddiesFragment fragment;

    /**
     * An existing instance is returned as it is and alreadyInvited is then not applied; when a new
     * one is made, alreadyInvited must be non-null, as the ArrayList copy constructor throws on
     * null.
     */
    public static SelectMyBuddiesFragment newInstance(List<User> alreadyInvited) {
        if (fragment == null) {
            fragment = new SelectMyBuddiesFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ALREADY_INVITED, new ArrayList<User>(alreadyInvited));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also set here, so an instance the system re-creates from saved state is the one
        // newInstance returns.
        fragment = this;
    }

    @Override
    public void onDestroy() {
        // The check keeps a newer instance in place when an older one is destroyed after it.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_buddies, container, false);
        viewBinding.srlEvents.setEnabled(false);
        viewBinding.svGolfCourse.setOnQueryTextListener(this);
        // The buddies load once each time the view is created.
        new GetBuddiesThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return viewBinding.getRoot();
    }

    public List<User> getSelectedList() {
        // Null until the buddies have loaded, and it stays null when none came back.
        return mAdapter != null ? mAdapter.getSelectedPlayers() : null;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Text typed before the list arrives filters nothing, since the adapter does not exist
        // yet.
        if (mAdapter != null) {
            mAdapter.getFilter().filter(s);
        }
        return false;
    }

    private class GetBuddiesThread extends AsyncTask<Integer, Integer, List<User>> {
        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
            viewBinding.rlNoEvents.setVisibility(View.GONE);
        }

        @Override
        protected List<User> doInBackground(Integer... params) {
            User user = User.getCurrentUser();
            // No current user gives null, which later shows the empty view.
            return user == null ? null : WebService.getBuddiesV2(user.getToken());
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(List<User> buddies) {
            hideLoading();
            // A detached fragment stops here, after the loading view has been hidden.
            if (getActivity() == null) {
                return;
            }
            if (buddies == null || buddies.isEmpty()) {
                viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
                return;
            }
            // The cast holds because newInstance stored an ArrayList<User> under this key.
            List<User> alreadyInvited = (List<User>) getArguments().getSerializable(ALREADY_INVITED);
            mAdapter = new UserAdapterV2(getActivity(), alreadyInvited, buddies);
            viewBinding.lvUsers.setAdapter(mAdapter);
        }
    }
}
