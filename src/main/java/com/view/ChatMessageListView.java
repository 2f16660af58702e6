/*
 * Shows group chat messages and saves them with Realm. load replaces the shown list with a copy of
 * the given history, or of the current list, attaches a new adapter and opens a Realm instance.
 * add matches incoming messages by ID: a known message only has its delivery status updated and
 * saved, while a new one is appended and saved. The Realm is closed when the view is detached and
 * reopened when it is attached again, so add needs load to have run first.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.activity.ChatGroupActivity;
import com.adapter.ChatMessageAdapter;
import com.obritor.ChatMessageObject;
import com.obritor.GroupChatObject;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListView extends ListView {
    private List<ChatMessageObject> chatMessageList = new ArrayList<>();
    private GroupChatObject groupChatObject;
    private Realm realm;
    private ChatMessageAdapter chatMessageAdapter;
    private ChatGroupActivity activity;
    public ChatMessageListView(Context context) {
        super(context);
        // The context must be a ChatGroupActivity, or this cast fails.
        activity= (ChatGroupActivity) context;
        setupUI();
    }

    public ChatMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity= (ChatGroupActivity) context;
        setupUI();
    }

    public ChatMessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity= (ChatGroupActivity) context;
        setupUI();
    }

    public void load(GroupChatObject groupChatObject, List<ChatMessageObject> historyList) {
        this.groupChatObject= groupChatObject;
        setupList(historyList);
        // Any Realm from an earlier load is closed before another is opened, so repeated load
        // calls do not leave instances open.
        closeRealm();
        realm = Realm.getDefaultInstance();
    }

    public void load(GroupChatObject groupChatObject) {
        this.groupChatObject= groupChatObject;
        setupList(chatMessageList);
        closeRealm();
        realm = Realm.getDefaultInstance();
    }

    private void closeRealm() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reopens only a Realm that load created; a view that was never loaded keeps realm null.
        if (realm != null && realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeRealm();
        super.onDetachedFromWindow();
    }

    public void setupUI() {
        this.setDivider(null);
        this.setDividerHeight(0);
    }


    public void setupList(List<ChatMessageObject> historyList) {
        if (chatMessageList== null) {
            chatMessageList = new ArrayList<>(historyList);
        }
        else {
            // The copy is taken first and the old list is cleared afterwards. That way, passing
            // the current list, as load(GroupChatObject) does, still keeps its messages.
            List<ChatMessageObject> oldList = chatMessageList;
            chatMessageList = new ArrayList<>(historyList);
            oldList.clear();
        }
        // A new adapter is created because the list reference has just changed.
        chatMessageAdapter = new ChatMessageAdapter((Activity) this.getContext(), chatMessageList);
        setAdapter(chatMessageAdapter);
        post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // Selecting the last index scrolls to the newest row; with no messages the index
                // is -1.
                setSelection(chatMessageAdapter.getCount() - 1);
            }
        });
    }

    public int getNumberItem() {
        if (chatMessageAdapter != null) {
            return chatMessageAdapter.getCount();
        } else {
            return 0;
        }

    }
    int  index = 0;
    public void scrollMyListViewToBottom() {
        post(new Runnable() {
            @Override
            public void run() {
                setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        });
    }

    public void add(ChatMessageObject newMessage) {
        boolean isContain = false;
        // Messages without an ID are dropped, because both status updates and duplicate checks
        // depend on matching IDs.
        if (newMessage.getMessageID()==null){
            return;
        }
        // An empty message only carries a delivery status update for an existing one
        if(newMessage.getContent().isEmpty()){
            // A status-only message whose ID is not in the list is ignored, and nothing is added.
            for(ChatMessageObject messageObject : chatMessageList){
                if (messageObject != null && messageObject.getMessageID() != null&& messageObject.getMessageID().equals(newMessage.getMessageID())) {

                    // The in-memory object gets the new status inside a Realm transaction, and
                    // copyToRealmOrUpdate then saves it.
                    realm.beginTransaction();
                    messageObject.setDeliveryStatusKey(newMessage.getDeliveryStatusKey());
                    messageObject.setDeliveryStamp(newMessage.getDeliveryStamp());
                    realm.copyToRealmOrUpdate(messageObject);
                    realm.commitTransaction();
                    chatMessageAdapter.notifyDataSetChanged();

                    break;
                }
            }
            return;
        }
        // A full message whose ID is already listed only updates the delivery status, so the
        // message is never shown twice.
        for (ChatMessageObject messageObject : chatMessageList) {
            if (messageObject != null  && messageObject.getMessageID() != null
                    &&messageObject.getMessageID().equals(newMessage.getMessageID())) {
                isContain = true;
                realm.beginTransaction();
                messageObject.setDeliveryStatusKey(newMessage.getDeliveryStatusKey());
                messageObject.setDeliveryStamp(newMessage.getDeliveryStamp());
                realm.copyToRealmOrUpdate(messageObject);
                realm.commitTransaction();
                chatMessageAdapter.notifyDataSetChanged();
                break;
            }
        }

        if (!isContain) {
            // The new message is shown before it is saved, and the list is then scrolled so the
            // message is visible.
            chatMessageList.add(newMessage);
            chatMessageAdapter.notifyDataSetChanged();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(newMessage);
            realm.commitTransaction();
            scrollMyListViewToBottom();
        }
    }


    public void clear() {
        chatMessageList.clear();
        chatMessageAdapter.notifyDataSetChanged();

    }

}
