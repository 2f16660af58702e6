/*
 * Shows every player from the server except the signed-in user, with a search box that filters the
 * list and a way to read back the picked players. newInstance passes the already-invited players
 * in the arguments, and onCreateView reads them back. onActivityCreated then starts a background
 * load that builds the adapter from both lists. Until that load succeeds there is no adapter, so
 * filtering does nothing and getSelectedList returns null.
 */
package com.quarevex;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class AllPlayersFragment extends BaseLoadingFragment implements SearchView.OnQueryTextListener{
    private List<User> alreadyUsers, userList;
    /**
     * Single cached instance, shared by newInstance and cleared in onDestroy.
     */
    private static AllPlayersFragment fragment;
    private FragmentMyBuddiesBinding viewBinding;
    private UserAdapterV2 mAdapter;

    public AllPlayersFragment() {

    }

    /**
     * Returns the cached fragment when one exists, so a list passed on a later call is ignored
     * until onDestroy clears the cache.
     */
    public static AllPlayersFragment newInstance(List<User> userList) {
        if(fragment==null){
            fragment = new AllPlayersFragment();
            Bundle bundle = new Bundle();
            // Copying into an ArrayList gives the bundle a Serializable list.
            bundle.putSerializable("ALREDDY_INVITED_LIST", new ArrayList<User>(userList));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_my_buddies, container, false);
        alreadyUsers = (List<User>) getArguments().getSerializable("ALREDDY_INVITED_LIST");
        userList = new ArrayList<User>();
        viewBinding.srlEvents.setEnabled(false);
        viewBinding.svGolfCourse.setOnQueryTextListener(this);
        return viewBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on the thread pool so it does not wait behind other AsyncTasks; onPreExecute shows
        // the spinner and hides the empty view first.
        new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
        Activity act;
        @Override
        protected void onPreExecute() {
            showLoadingNoPadding();
            viewBinding.rlNoEvents.setVisibility(View.GONE);
            act = getActivity();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            userList = WebService.getAllUserV2(User.getCurrentUser().getToken());
            if(userList== null || userList.isEmpty()){
                // -1 makes onPostExecute show the no-results view instead of building an adapter.
                return  -1;
            }
            // remove current user
            String currentUserID = User.getCurrentUser().getId();
            // The loop stops right after the removal; carrying on with the for-each over a changed
            // list would throw ConcurrentModificationException.
            int inex = 0;
            for (User user : userList){
               if(user.getId().equals(currentUserID)){
                   userList.remove(inex);
                   break;
               }
                inex++;
            }


            return 0;


        }

        @Override
        protected void onPostExecute(Integer k) {
            hideLoading();
            viewBinding.srlEvents.setRefreshing(false);
            if (k == 0) {
                // The adapter is created only here, after a successful load, from the invited list
                // and the fetched list.
                mAdapter = new UserAdapterV2(getActivity(), alreadyUsers, userList);
                viewBinding.lvUsers.setAdapter(mAdapter);
            } else {
                viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing before the load finishes is ignored, since mAdapter is set only in onPostExecute.
        if(mAdapter != null)
        {
            mAdapter.getFilter().filter(s);
        }
        return false;
    }

    public List<User> getSelectedList() {
        return mAdapter != null ? mAdapter.getSelectedPlayers() : null;
    }
}
