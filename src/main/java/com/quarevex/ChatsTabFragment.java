/*
 * Lists the user's group chats with a search filter, and from a row opens a chat, a player
 * profile, or a prompt to leave the group. groupChatObjects is the list the adapter was built on.
 * The initial load appends to it, a returning chat screen replaces an entry in it, and a
 * successful leave removes from it, each followed by updateUI. Loading and leaving run as
 * background tasks that show rlLoading while they work.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.activity.ChatGroupActivity;
import com.activity.ProfilePlayerActivity;
import com.adapter.ChatHistoryAdapter;
import com.google.gson.Gson;
import com.obritor.GroupChatObject;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.AlertHelper;
import com.dalnelin.ChatHistoryViewHolder;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChatsTabFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChatsTabFragment extends Fragment implements ChatHistoryViewHolder.OnChatHistoryViewHolderListener {
    /**
     * Request code that onActivityResult checks before reading back an updated chat group.
     */
    public static final int SHOW_CHAT_GROUP = 1;
    RecyclerView messageHistoryRecyclerView;
    SearchView searchView;
    ChatHistoryAdapter adapter;
    ArrayList<GroupChatObject> groupChatObjects;
    View rlLoading;

    public ChatsTabFragment() {
        // Required empty public constructor
    }


    public static ChatsTabFragment newInstance() {
        ChatsTabFragment fragment = new ChatsTabFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages_tab_chats, container, false);
        messageHistoryRecyclerView = (RecyclerView) view.findViewById(R.id.messageHistoryRecyclerView);
        searchView = (SearchView) view.findViewById(R.id.messageSearchView);
        rlLoading = view.findViewById(R.id.rlLoading);

        // Filtering goes to the adapter, which is assigned further down in this method before the
        // view is returned.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(adapter != null){
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageHistoryRecyclerView.setLayoutManager(manager);
        // The adapter is given this list before any data arrives; the tasks and onActivityResult
        // then change groupChatObjects itself and call updateUI.
        groupChatObjects = new ArrayList<>();
        adapter = new ChatHistoryAdapter(groupChatObjects, this);
        messageHistoryRecyclerView.setAdapter(adapter);
        new GetChatHistories().execute();
        return view;
    }

    private void updateUI() {
        // Every change to groupChatObjects is followed by this call so the list on screen catches
        // up.
        adapter.notifyDataSetChanged2();
    }

    @Override
    public void onClickChatGroup(View v, int position) {
        Intent intent = new Intent(getContext(), ChatGroupActivity.class);
        // Unread is set to 0 before the group is put in the intent, and updateUI then redraws the
        // row as read.
        adapter.get(position).getMe().setUnread(0);
        intent.putExtra("chat_group", adapter.get(position));
        // The chat screen is expected to send the group back under the same chat_group key with
        // RESULT_OK.
        startActivityForResult(intent, SHOW_CHAT_GROUP);
        updateUI();
    }

    @Override
    public void onClickAvatar(View v, int position) {
        // Only groups with a first invited person open a profile; otherwise the tap does nothing.
        User selectedUser = adapter.get(position).getFirstInvitedPeople();
        if (selectedUser != null) {
            Intent profile = new Intent(getActivity(), ProfilePlayerActivity.class);
            profile.putExtra("user", selectedUser);
            profile.putExtra("USER_VIEWED_INEX", position);
            // The profile screen is started with request code 300 and the row position as
            // USER_VIEWED_INEX.
            startActivityForResult(profile, 300);
        }
    }

    @Override
    public void onLongClickChatGroup(View v, final int position) {
        AlertHelper.createDialogYesNo(getContext(), getString(R.string.message), getString(R.string.msg_leave_chat_group_confirmation)
                , getString(R.string.delete), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group id is looked up when Delete is tapped, using the position
                        // captured at the long click.
                        new LeaveChatGroup(adapter.get(position).getId()).execute();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SHOW_CHAT_GROUP && resultCode == Activity.RESULT_OK){
            // The returned group replaces the entry with the same id; if none matches, the list is
            // left as it is but still refreshed.
            GroupChatObject updatedChatGroup = (GroupChatObject) data.getSerializableExtra("chat_group");
            if(updatedChatGroup != null){
                int ind = 0;
                for (GroupChatObject chatObj : groupChatObjects){
                    if(chatObj.getId() == updatedChatGroup.getId()){
                        groupChatObjects.set(ind, updatedChatGroup);
                        break;
                    }
                    ind++;
                }
                updateUI();
            }
        }
    }

    private class GetChatHistories extends AsyncTask<Void, Void, List<GroupChatObject>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<GroupChatObject> doInBackground(Void... params) {
            // A null server reply, a parse error, or an empty detail array all end as null, which
            // onPostExecute treats as nothing to add.
            final JSONObject result = WebService.getGroupChat();
            if(result != null){
                List<GroupChatObject> groupChatObjects = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    JSONArray arrayChat = result.getJSONArray("detail");
                    for (int i = 0; i < arrayChat.length(); i++) {
                        JSONObject chatObject = arrayChat.getJSONObject(i);
                        // Each element is turned back into a string and mapped by Gson onto
                        // GroupChatObject.
                        GroupChatObject chatGroup = gson.fromJson(chatObject.toString(), GroupChatObject.class);
                        groupChatObjects.add(chatGroup);
                    }

                    if(groupChatObjects.size() > 0){
                        return groupChatObjects;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<GroupChatObject> chatHistories) {
            rlLoading.setVisibility(View.GONE);
            if(chatHistories!= null && chatHistories.size() >0){
                // Results are appended to the existing list rather than replacing it.
                groupChatObjects.addAll(chatHistories);
                updateUI();
            }
        }
    }

    private class LeaveChatGroup extends AsyncTask<Void, Void, Boolean>{
        private long id;
        public LeaveChatGroup(long id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The server call decides success; the local list is changed only after it returns
            // true.
            return WebService.leaveGroupChat(id);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            rlLoading.setVisibility(View.GONE);
            if(result){
                // Removal ends the loop at once, so the for-each never steps on after the list has
                // changed, which would throw ConcurrentModificationException.
                for(GroupChatObject groupChat : groupChatObjects){
                    if(groupChat.getId() == id){
                        groupChatObjects.remove(groupChat);
                        break;
                    }
                }
                updateUI();
            }
        }
    }
}
