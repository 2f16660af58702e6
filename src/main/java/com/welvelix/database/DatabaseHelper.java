/*
 * Owns the SQLite database holding the Conversation and ConversationDetail tables and offers
 * asynchronous access to the DAO methods. Each public call starts a DataTask, which runs the
 * matching DAO method in the background. The task then hands the return value to the given
 * listener in AsyncTask's post-execute step, which runs on the main thread. Inserts report null.
 */
package com.welvelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.welvelix.Logger;
import com.welvelix.models.Conversation;
import com.welvelix.models.Msg;

import selretor.com.ludiino.Golfconnect24Application;

public class DatabaseHelper extends SQLiteOpenHelper {
    public interface IDataReturnListener {
        void onDataReturn(Object data);
    }

    public static final String DATABASE_NAME = "xmppDB";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper helper;


    /**
     * Created lazily from the application context; the second check inside the synchronized block
     * means two threads racing on first use build only one helper.
     */
    public static DatabaseHelper getInstance() {
        if (helper == null) {
            synchronized (DatabaseHelper.class) {
                if (helper == null) {
                    helper = new DatabaseHelper(Golfconnect24Application.getInstance().getApplicationContext());
                }
            }
        }
        return helper;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet; it creates both
     * tables from the DAOs' CREATE_TABLE strings.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DAOConversation.CREATE_TABLE);
        sqLiteDatabase.execSQL(DAOMsg.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void insertConversation(IDataReturnListener listener, Conversation conversation) {
        (new DataTask(listener, DataMethod.InsertConversation)).execute(conversation);
    }

    public void getConversation(IDataReturnListener listener,String loginUserId,String eventId) {
        (new DataTask(listener, DataMethod.GetConversation)).execute(loginUserId,eventId);
    }

    public void insertMsg(IDataReturnListener listener, Msg msg) {
        Logger.log("DatatHelper insertMsg");
        (new DataTask(listener, DataMethod.InsertMsg)).execute(msg);
    }

    public void getMsgs(IDataReturnListener listener,String eventId,String loginUserId) {
        (new DataTask(listener, DataMethod.GetMsgs)).execute(eventId,loginUserId);
    }

    private enum DataMethod {
        InsertMsg,
        GetMsgs,

        InsertConversation,
        GetConversation,
    }

    /**
     * The task uses the static helper field. That field is always set before any method that
     * creates a task can be reached, since the constructor is private and only getInstance calls
     * it.
     */
    class DataTask extends AsyncTask<Object, Void, Object> {
        private IDataReturnListener listener;
        private DataMethod method;

        public DataTask(IDataReturnListener listener, DataMethod method) {
            this.listener = listener;
            this.method = method;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Insert cases break and return null. The two read cases return the DAO result, which
            // is null when no row matches.
            switch (method) {
                case InsertConversation:
                    DAOConversation.getInstance(helper).insertConversation((Conversation) params[0]);
                    break;
                case GetConversation:
                    return DAOConversation.getInstance(helper).getConversation((String)params[0],(String)params[1]);
                case InsertMsg:
                    DAOMsg.getInstance(helper).insertMsg((Msg) params[0]);
                    break;
                case GetMsgs:
                    return DAOMsg.getInstance(helper).getMsgs((String)params[0],(String)params[1]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null listener is allowed and simply receives no result.
            if (listener != null) {
                listener.onDataReturn(o);
            }
        }
    }

}
