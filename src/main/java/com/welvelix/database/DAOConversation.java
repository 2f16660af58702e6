/*
 * Stores a lastTime value for each pair of login user and event in the Conversation table, where
 * the composite primary key allows one row per pair. insertConversation works as an upsert by
 * falling back to an update, and getConversation reads a single row back. Every value is written
 * as text through String.valueOf, so a null field is stored as the string "null".
 */
package com.welvelix.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvelix.models.Conversation;

public class DAOConversation {
    public static final String TABLE_NAME="Conversation";
    public static final String LOGIN_USER_ID="loginUserId";
    public static final String EVENT_ID="eventId";
    public static final String LAST_TIME="lastTime";

    public static final String CREATE_TABLE="CREATE TABLE Conversation(" + LOGIN_USER_ID + " TEXT," + EVENT_ID + " TEXT,"+LAST_TIME+" TEXT, PRIMARY KEY (loginUserId,eventId))";

    private DatabaseHelper databaseHelper;

    /**
     * Returns a new object on each call; it holds nothing but the helper.
     */
    public static DAOConversation getInstance(DatabaseHelper helper) {
        return new DAOConversation(helper);
    }

    private DAOConversation(DatabaseHelper db) {
        this.databaseHelper=db;
    }

    public void insertConversation(Conversation conversation) {
        String sql="insert into Conversation(loginUserId,eventId,lastTime) values(?,?,?)";
        SQLiteDatabase db=databaseHelper.getWritableDatabase();
        // Any failed insert, not only a duplicate key, is retried as an update, and that update
        // changes no row if the pair is absent.
        try {
            db.execSQL(sql,new Object[]{String.valueOf(conversation.getLoginUserId()),String.valueOf(conversation.getEventId()),String.valueOf(conversation.getLastTime())});
        } catch (Exception e) {
            // Row already exists for this user and event
            updateLastTime(conversation);
        }
    }

    private void updateLastTime(Conversation conversation) {
        String sql="update Conversation set lastTime=? where loginUserId=? and eventId=?";
        SQLiteDatabase db=databaseHelper.getWritableDatabase();
        db.execSQL(sql,new Object[]{String.valueOf(conversation.getLastTime()),String.valueOf(conversation.getLoginUserId()),String.valueOf(conversation.getEventId())});
    }

    /**
     * Returns null when no row matches. The result carries only eventId and lastTime, with its
     * login user id left unset.
     */
    public Conversation getConversation(String loginUserId,String eventId) {
        String sql="select * from Conversation where loginUserId=? and eventId=?";
        SQLiteDatabase db=databaseHelper.getWritableDatabase();
        Cursor c =db.rawQuery(sql,new String[]{String.valueOf(loginUserId),String.valueOf(eventId)});
        Conversation conversation=null;
        if(c!=null) {
            if(c.moveToFirst()) {
                conversation=new Conversation();
                conversation.setEventId(eventId);
                conversation.setLastTime(c.getString(c.getColumnIndex(LAST_TIME)));
            }
            c.close();
        }
        return conversation;
    }

}
