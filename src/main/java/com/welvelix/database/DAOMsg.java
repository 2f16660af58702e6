/*
 * Persists chat messages in the ConversationDetail table and reads them back for one event and
 * login user. Each row keeps the sender's id, avatar and display name beside the body, so getMsgs
 * can rebuild an XMPPUser without another lookup. Media type is stored as an integer and mapped
 * back through fixed numbers, so writing and reading must agree on that numbering.
 */
package com.welvelix.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvelix.Logger;
import com.welvelix.models.Msg;
import com.welvelix.models.XMPPUser;

import java.util.ArrayList;

public class DAOMsg {
    public static final String TABLE_NAME="ConversationDetail";
    public static final String TYPE_ID="typeId";
    public static final String LOGIN_USER_ID="loginUserId";
    public static final String PEER_USER_ID="peerUserId";
    public static final String PEER_USER_AVATAR="ivAvatar";
    public static final String PEER_USER_NAME="userName";
    public static final String EVENT_ID="eventId";
    public static final String TIME_STAMP="timeStamp";
    public static final String BODY="body";

    /**
     * SQLite assigns msgId. insertMsg gives timeStamp no value, so it stays NULL.
     */
    public static final String CREATE_TABLE="CREATE TABLE ConversationDetail(" +
            "msgId INTEGER PRIMARY KEY AUTOINCREMENT," +
            TYPE_ID+" INTEGER,"+
            LOGIN_USER_ID+" TEXT NOT NULL," +
            PEER_USER_ID+" TEXT," +
            PEER_USER_AVATAR+" TEXT,"+
            PEER_USER_NAME+" TEXT,"+
            EVENT_ID+ " TEXT NOT NULL,"+
            TIME_STAMP+ " TEXT,"+
            BODY+ " TEXT"+
            ")";

    private DatabaseHelper databaseHelper;

    public static DAOMsg getInstance(DatabaseHelper helper) {
        return new DAOMsg(helper);
    }

    private DAOMsg(DatabaseHelper db) {
        this.databaseHelper=db;
    }

    public void insertMsg(Msg msg) {
        String sql="insert into ConversationDetail(eventId,loginUserId,peerUserId,ivAvatar,userName,typeId,body) values(?,?,?,?,?,?,?)";
        // The arguments are built before the try, so a null XmppUser throws out of this method
        // instead of being logged. typeId is the MediaType ordinal, or 1 when none is set, and
        // getMsgs reads 1 back as Picture.
        Object[] args=new Object[]{String.valueOf(msg.getEventId()),String.valueOf(msg.getLoginUser()),String.valueOf(msg.getXmppUser().getUserId()),String.valueOf(msg.getXmppUser().getAvatar()),String.valueOf(msg.getXmppUser().getDisplayName()),msg.getMediaType()!=null?msg.getMediaType().ordinal():1,String.valueOf(msg.getBody())};
        Logger.log("insertMsg " +sql);
        SQLiteDatabase db=databaseHelper.getWritableDatabase();
        try {
            // SQL errors are logged and dropped, so the caller gets no sign that the row is
            // missing.
            db.execSQL(sql,args);
        } catch (Exception e) {
            Logger.log("insertMsg exception" +e.getMessage());
        }

    }

    /**
     * Returns null, not an empty list, when nothing matches. Rows come in SQLite's order, because
     * the query has no ORDER BY.
     */
    public ArrayList<Msg> getMsgs(String eventId,String loginUserId) {
        String sql="select * from ConversationDetail where eventId=? and loginUserId=?";
        SQLiteDatabase db=databaseHelper.getWritableDatabase();
        Cursor c =db.rawQuery(sql,new String[]{String.valueOf(eventId),String.valueOf(loginUserId)});
        ArrayList<Msg>msgs=null;
        int tye;
        XMPPUser xmppUser;
        if(c!=null) {
            if(c.moveToFirst()) {
                msgs=new ArrayList<>();
                do {
                    Msg msg=new Msg();
                    msg.setBody(c.getString(c.getColumnIndex(BODY)));
                    msg.setEventId(c.getString(c.getColumnIndex(EVENT_ID)));
                    tye=c.getInt(c.getColumnIndex(TYPE_ID));
                    // Round-trips hold only if Picture and Video have ordinals 1 and 2. Any other
                    // stored number, for example 0, becomes Text.
                    switch (tye) {
                        case 1:
                            msg.setMediaType(Msg.MediaType.Picture);
                            break;
                        case 2:
                            msg.setMediaType(Msg.MediaType.Video);
                            break;
                        default:
                            msg.setMediaType(Msg.MediaType.Text);
                    }
                    xmppUser=new XMPPUser();
                    xmppUser.setUserId(c.getString(c.getColumnIndex(PEER_USER_ID)));
                    xmppUser.setAvatar(c.getString(c.getColumnIndex(PEER_USER_AVATAR)));
                    xmppUser.setDisplayName(c.getString(c.getColumnIndex(PEER_USER_NAME)));
                    msg.setXmppUser(xmppUser);

                    msgs.add(msg);

                } while (c.moveToNext());

            }
            c.close();
        }
        return msgs;
    }


}
