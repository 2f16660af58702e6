/*
 * Caches users as JSON text keyed by id in a two-column SQLite table. addItem stores the caller's
 * JSONObject under the UserGolf's id. Reads turn each stored JSON back into a UserGolf, so that
 * JSON is the only user data kept. Table setup, inserts, deletes and cursor queries come from
 * BaseDatabaseService through the overridden name, column and create-query methods. Query failures
 * end in an empty list or null.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obritor.UserGolf;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserCacheService extends BaseDatabaseService {

    private static final String TAG = UserCacheService.class.getSimpleName();

    static UserCacheService instance;
    public static UserCacheService getInstance() {
        if (instance == null)
            instance = new UserCacheService();
        return instance;
    }

    public UserCacheService() {
    }

    // field define
    protected static String TABLE_NAME = "UserCache";
    /**
     * Index 0 is the key that delete and getItem match on; index 1 holds the JSON text.
     */
    private static String[] COLUMNS = new String[]{
            "id",
            "Data"
    };

    @Override
    protected String getCreateQuery() {
        // the columns of COLUMNS; a row added again for the same id replaces the old one
        return "CREATE TABLE " + getTableName() + " (id TEXT PRIMARY KEY ON CONFLICT REPLACE, Data TEXT)";
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }


    // insert
    public long addItem(SQLiteDatabase db, UserGolf object, JSONObject data)
    {
        ContentValues values = new ContentValues();

        // object and data are used outside the try, so a null for either throws to the caller;
        // only a failure inside add is turned into 0.
        values.put(COLUMNS[0], object.getId());
        values.put(COLUMNS[1], data.toString());

        long ret = 0;

        try {
            ret = add(db, values);
        }
        catch (Exception e) {
            Log.e(TAG, "cannot add item : " + object.getId());
        }

        return ret;
    }

    // get
    public ArrayList<UserGolf> getList(SQLiteDatabase db, int limit) {
        ArrayList<UserGolf> result = new ArrayList<UserGolf>();

        Cursor cursor = null;
        String condition = null;
        String[] params = null;

        // id is a TEXT column, so descending order compares text, and "9" comes before "10".
        String ORDERBY = " order by " + COLUMNS[0] + " desc ";

        try {
            cursor = getCursor(db, condition, params, ORDERBY, limit);

            songParser(result, cursor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Errors from closing the cursor are ignored here without being printed.
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception e) {
                }
            }
        }
        return result;
    }
    private void songParser(ArrayList<UserGolf> result, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    // Only the Data column is read: the UserGolf is built wholly from the stored
                    // JSON, and the id column is never applied to it.
                    JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
                    UserGolf song = new UserGolf(json);
                    result.add(song);
                } catch (Exception e) {
                    // A row that fails to parse is skipped, and the loop goes on with the next
                    // row.
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
    }


    // delete
    public int delete(SQLiteDatabase db, long id) {
        String whereClause = COLUMNS[0] + "=?";
        String[] whereArgs = {"" + id};

        return delete(db, whereClause, whereArgs);
    }

    public UserGolf getItem(SQLiteDatabase db, long id) {
        UserGolf result = null;

        ArrayList<UserGolf> lst = new ArrayList<UserGolf>();

        Cursor cursor = null;
        String whereClause = " where " + COLUMNS[0] + "=?";
        // The long id becomes decimal text to match the TEXT key; unlike the clause in delete,
        // this condition carries its own where.
        String[] whereArgs = {"" + id};

        try {
            cursor = getCursor(db, whereClause, whereArgs, null, 1);
            songParser(lst, cursor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // null when no row has this id, the query failed, or the stored JSON failed to parse.
        if (lst.size() > 0)
            result = lst.get(0);

        return result;
    }

}
