/*
 * Chat comment list shown inside ChatRoomActivityV2, whose Realm instance it uses to store new
 * comments. load copies the given comments into a local list, binds that list to a CommentAdapter
 * and scrolls to the last row. add appends a comment whose id is not yet in the list, refreshes
 * the adapter, saves the comment to Realm and keeps the list at the bottom. Each constructor casts
 * its context to ChatRoomActivityV2, and load must run before add or clear, since they use the
 * list, adapter and Realm it sets.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.activity.ChatRoomActivityV2;
import com.adapter.CommentAdapter;
import com.obritor.newmodel.Comment;
import com.obritor.newmodel.Event;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends ListView {
    private CommentAdapter commentAdapter;
    private List<Comment> commentList;
    private ChatRoomActivityV2 activity;
    private Event mEventGolf;
    private Realm realm;

    public CommentListView(Context context) {
        super(context);
        this.activity = (ChatRoomActivityV2)context;
        setupUI();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (ChatRoomActivityV2)context;
        setupUI();
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (ChatRoomActivityV2)context;
        setupUI();
    }

    /**
     * Drops the line drawn between rows.
     */
    public void setupUI(){
        setDivider(null);
        setDividerHeight(0);
    }

    public void load(com.obritor.newmodel.Event eventGolf, List<Comment> commentList) {
        this.mEventGolf = eventGolf;
        setupList(commentList);
        realm = activity.getRealm();
    }

    /**
     * Keeps a new ArrayList copy, so add and clear change this copy and not the caller's list.
     */
    public void setupList(List<Comment> commentList){
        if(this.commentList == null){
            this.commentList = new ArrayList<Comment>(commentList);
        }else{
            this.commentList.clear();
            this.commentList = new ArrayList<Comment>(commentList);
        }
        commentAdapter = new CommentAdapter((Activity) this.getContext(), this.commentList);
        this.setAdapter(commentAdapter);
        // Posted to run on a later UI-thread pass, after the new adapter is set; selects the last
        // row, or index -1 when the list is empty.
        this.post(new Runnable() {
            @Override
            public void run() {
                setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                setSelection(commentAdapter.getCount() - 1);
            }
        });
    }

    public int getNumberItem(){
        return commentAdapter != null ? commentAdapter.getCount() : 0;
    }

    public void scrollMyListViewToBottom() {
        this.post(new Runnable() {
            @Override
            public void run() {
                setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        });
    }

    public void add(Comment hb) {
        boolean isContain = false;
        // A comment with no id or empty content is ignored.
        if(hb.getCommentID() == null || hb.getContent().isEmpty()) return;

        // Linear search by comment id, so a duplicate id is never added twice.
        for(Comment commentObject : commentList) {
            if(commentObject != null && commentObject.getCommentID() != null && commentObject.getCommentID().equals(hb.getCommentID())){
                isContain = true;
                break;
            }
        }

        if(!isContain) {
            commentList.add(hb);
            commentAdapter.notifyDataSetChanged();

            // Realm writes must sit in a transaction; copyToRealmOrUpdate inserts the comment or
            // overwrites the stored one with the same primary key.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(hb);
            realm.commitTransaction();

            scrollMyListViewToBottom();
        }
    }

    int index = 0;
    /**
     * Empties only the shown list; comments already saved to Realm stay there.
     */
    public void clear() {
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
    }
}
