/*
 * Lets the user pick players in two tabs and invites them either to an event or to a group chat,
 * depending on which extra launched it. onCreate builds the list of people already invited and
 * hands it to both tab fragments, which SectionsPagerAdapter creates. The send menu item merges
 * the selections of both fragments into selectedList without duplicates. It then starts
 * UpdateEventThread when an event was given, or InviteToChatGroupThread otherwise. Each task shows
 * a loading dialog and calls the web service off the main thread. Only on success does it return
 * the updated data to the caller with RESULT_OK and close.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.velmetia.EventNotifier;
import com.quarevex.AllPlayersFragment;
import com.quarevex.SelectMyBuddiesFragment;
import com.google.gson.Gson;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GroupChatObject;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.obritor.newmodel.UserEvent;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitePlayerActivityV2 extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Intent key that selects event mode; when it is absent, the activity reads the group chat
     * from GROUP_CHAT_KEY_EXTRA instead.
     */
    public final static String EVENT_KEY_EXTRA = "EVENT_KEY_EXTRA";
    public final static String GROUP_CHAT_KEY_EXTRA = "GROUP_CHAT_KEY_EXTRA";
    public final static String ALREDDY_INVITED_LIST = "ALREDDY_INVITED_LIST";
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * onCreate sets either mEvent or mGroupChatObject, and that choice decides which task the send
     * action runs.
     */
    private Event mEvent;
    private GroupChatObject mGroupChatObject;
    /**
     * People passed to both fragments as already invited; in event mode this is the event's user
     * list plus its owner.
     */
    private List<User> alreadyInviteList;
    /**
     * Users picked across both tabs, rebuilt on each send and read by both background tasks.
     */
    private List<User> selectedList;

    /**
     * Only set in event mode; it stays 0 for a group chat and is -1 when the event intent carries
     * no index.
     */
    private int eventIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom_layout);

        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.mytext);
        title.setText(getString(R.string.invite_player));

        setContentView(R.layout.activity_invite_player_v2);

        if (getIntent().hasExtra(EVENT_KEY_EXTRA)) {
            mEvent = (Event) getIntent().getSerializableExtra(EVENT_KEY_EXTRA);
            eventIndex = getIntent().getIntExtra("EVENT_INDEX_KEY_EXTRA", -1);
            // The owner is appended as a User carrying only its id, so the list handed to the
            // fragments covers the owner as well as the listed users.
            alreadyInviteList = mEvent.getUserList();
            User owner = new User();
            owner.setId(mEvent.getOwnerID());
            alreadyInviteList.add(owner);
        } else {
            mGroupChatObject = (GroupChatObject) getIntent().getSerializableExtra(GROUP_CHAT_KEY_EXTRA);
            alreadyInviteList = mGroupChatObject.getInvitedPeople();
        }

        setTitle(getString(R.string.invite_player));

        GoogleAnalyticsHelper.setupEvent(this, "activity_invite_player Screen", "Open Action", "");



        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so the send action can
        // read selections from a tab the user is not looking at.
        mViewPager.setOffscreenPageLimit(3);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        selectedList = new ArrayList<>();

        tabLayout.setupWithViewPager(mViewPager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite_people, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home :
                finish();
                break;
            case R.id.action_send :
                // On a FragmentPagerAdapter, instantiateItem returns the fragment already added
                // for that position or creates one through getItem. These casts must therefore
                // match getItem: position 1 is AllPlayersFragment and 0 is
                // SelectMyBuddiesFragment.
                List<User> firstList = ((AllPlayersFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, 1)).getSelectedList();
                List<User> secondList = ((SelectMyBuddiesFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, 0)).getSelectedList();
                selectedList.clear();
                // The all-players selection goes in as is, and buddies are added only when not
                // already present, so a user ticked in both tabs is sent once; e.g. [A, B] and [B,
                // C] give [A, B, C].
                if (firstList != null) {
                    selectedList.addAll(firstList);
                }
                if (secondList != null) {
                    for (User user : secondList) {
                        if (!selectedList.contains(user)) {
                            selectedList.add(user);
                        }
                    }
                }

                // Event mode takes precedence when both are set; if neither is set, nothing is
                // sent.
                if (mEvent != null) {
                    UpdateEventThread thread = new UpdateEventThread();
                    thread.execute();
                } else if (mGroupChatObject != null) {
                    InviteToChatGroupThread thread = new InviteToChatGroupThread();
                    thread.execute();
                }

                break;
        }
        // Reached for every item, handled or not, so the superclass still sees the selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseLoadingFragment fragment;

            switch (position) {
                case 1:
                    fragment = AllPlayersFragment.newInstance(alreadyInviteList);
                    break;
                case 0:
                // Any position other than 1, including 0, gets the buddies fragment, so getItem
                // never returns null.
                default:
                    fragment = SelectMyBuddiesFragment.newInstance(alreadyInviteList);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 and 1 get a null title; getCount limits the pager to those two.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.my_buddies);
                    break;
                case 1:
                    title = getString(R.string.all);
                    break;
            }
            return title;
        }
    }

    /**
     * Sends the selection to the group chat and yields the server's updated chat object. It yields
     * null when nothing was selected, when the call returned null or when the response had no
     * detail object.
     */
    private class InviteToChatGroupThread extends AsyncTask<Integer, Integer, GroupChatObject> {
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(InvitePlayerActivityV2.this);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected GroupChatObject doInBackground(Integer... params) {
            GroupChatObject result = null;
            if (selectedList != null && selectedList.size() != 0) {
                JSONObject responseJson = WebService.inviteToGroupChat(selectedList, mGroupChatObject.getId());
                if (responseJson != null) {
                    Gson gson = new Gson();
                    try {
                        // The chat object is read from the response's detail field; a
                        // JSONException is printed and leaves result null.
                        result = gson.fromJson(responseJson.getJSONObject("detail").toString(), GroupChatObject.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(GroupChatObject result) {
            diagHelper.hideDialog();
            // A null result keeps the screen open with the dialog hidden, so an empty selection
            // does nothing visible here.
            if (result != null) {
                Intent intent = new Intent();
                Bundle returnBundle = new Bundle();
                // The caller gets the server's copy of the chat, not the one it passed in.
                returnBundle.putSerializable(GROUP_CHAT_KEY_EXTRA, result);
                intent.putExtras(returnBundle);
                setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    private class UpdateEventThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(InvitePlayerActivityV2.this);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer result = 0;
            if (selectedList != null && selectedList.size() > 0) {
                // Partner count before this send, used to roll back if the server rejects the
                // update.
                int invited = mEvent.getPartners().size();
                for (User user : selectedList) {
                    user.setStatus("N");
                    // Status N is set on both the User and its UserEvent wrapper, and only the
                    // wrapper joins the event's partners.
                    UserEvent userEvent = new UserEvent(user);
                    userEvent.setStatus("N");
                    mEvent.getPartners().add(userEvent);
                }
                result = WebService.addNewEventLeaderboardV2(mEvent, InvitePlayerActivityV2.this);
                // Non-zero means failure, so remove only the partners appended above; e.g. 4
                // existing plus 2 new gives 6, and subList(4, 6).clear() restores 4, so a retry
                // does not add duplicates.
                if (result != 0) {
                    mEvent.getPartners().subList(invited, mEvent.getPartners().size()).clear();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // With no selection, result stays 0 and the screen finishes as if the send succeeded,
            // returning an empty list.
            if (result != 0) {
                return;
            }
            Intent intent = new Intent();
            Bundle returnBundle = new Bundle();
            returnBundle.putInt("EVENT_INDEX_KEY_EXTRA", eventIndex);
            // Uses the key from InvitePlayerActivity, so a caller can read results from either
            // screen the same way; selectedList is an ArrayList, which makes the cast hold.
            returnBundle.putSerializable(InvitePlayerActivity.INVITE_PLAYER_EXTRA, (Serializable) selectedList);

            intent.putExtras(returnBundle);
            setResult(RESULT_OK, intent);

            // Ask any subscriber to reload its event list now that the event has new partners.
            EventBus.getDefault().post(new EventNotifier(EventNotifier.EventState.REFRESH_EVENT_LIST, null));
            finish();
        }
    }
}
