/*
 * Keeps sub golf course records in an SQLite table of id, golfcourse_id and a data column that
 * holds the record as JSON text. addItem writes the three fields. Reads rebuild each Subgolfcourse
 * from that JSON and then overwrite its id, golf course and data with the column values. Table
 * setup, inserts, deletes and cursor queries come from BaseDatabaseService through the overridden
 * name, column and create-query methods. Query and parse failures are logged, and the caller gets
 * an empty or shorter list, or null.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obritor.Subgolfcourse;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubGolfcourseService extends BaseDatabaseService {

    private static final String TAG = SubGolfcourseService.class.getSimpleName();

    static SubGolfcourseService instance;
    public static SubGolfcourseService getInstance() {
        if (instance == null)
            instance = new SubGolfcourseService();
        return instance;
    }

    public SubGolfcourseService() {
    }

    // field define
    protected static String TABLE_NAME = "subgolfcourse";
    /**
     * Index 1 is the column that both getList and getItem filter on; index 2 holds the JSON text.
     */
    private static String[] COLUMNS = new String[]{
            "id",
            "golfcourse_id",
            "data"
    };

    @Override
    protected String getCreateQuery() {
        // the columns of COLUMNS; a row added again for the same id replaces the old one
        return "CREATE TABLE " + getTableName() + " (id TEXT PRIMARY KEY ON CONFLICT REPLACE, golfcourse_id TEXT, data TEXT)";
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
    public long addItem(SQLiteDatabase db, Subgolfcourse object)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], object.getId());
        // The golf course value goes into golfcourse_id, the column that getList and getItem later
        // filter on.
        values.put(COLUMNS[1], object.getGolfcourse());
        values.put(COLUMNS[2], object.getData());

        // Stays 0 when add throws; the getters above run outside the try and throw to the caller
        // on a null object.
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
    public ArrayList<Subgolfcourse> getList(SQLiteDatabase db, int limit, String countryShortName) {
        ArrayList<Subgolfcourse> result = new ArrayList<Subgolfcourse>();

        Cursor cursor = null;
        String condition = null;
        String[] params = null;

        String ORDERBY = " order by " + COLUMNS[0] + " desc ";
        // The condition carries its own leading where, unlike the clause built in delete.
        condition = " where " + COLUMNS[1] + "=?";
        // String.valueOf turns a null name into the text "null", so the query matches only rows
        // stored with that text and does not throw.
        params = new String[]{String.valueOf(countryShortName)};

        try {
            cursor = getCursor(db, condition, params, ORDERBY, limit);

            songParser(result, cursor);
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

        return result;
    }
    private void songParser(ArrayList<Subgolfcourse> result, Cursor cursor) {
        // A null or empty cursor adds nothing to result.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    // A row whose data fails to parse as JSON throws here and is logged and
                    // skipped, and the loop goes on with the next row.
                    JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
                    Subgolfcourse song = new Subgolfcourse(json);
                    // The column values are set after construction, so they replace anything the
                    // constructor read from the JSON.
                    song.setId(cursor.getString(cursor.getColumnIndex(COLUMNS[0])));
                    song.setGolfcourse(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
                    song.setData(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
                    result.add(song);
                } catch (Exception e) {
                    Log.e(TAG, "cannot parse item", e);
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

    public Subgolfcourse getItem(SQLiteDatabase db, long id) {
        Subgolfcourse result = null;

        ArrayList<Subgolfcourse> lst = new ArrayList<Subgolfcourse>();

        Cursor cursor = null;
        // This filters on golfcourse_id, not id: getItem(db, 12) returns the first row whose
        // golfcourse_id is "12", while delete(db, 12) removes the row whose id is "12".
        String whereClause = " where " + COLUMNS[1] + "=?";
        String[] whereArgs = {"" + id};

        try {
            // No order is passed, so when several rows share the golf course, which one comes back
            // is left to SQLite.
            cursor = getCursor(db, whereClause, whereArgs, null, 1);

            songParser(lst, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // null when no row matched, the query failed, or the one fetched row failed to parse.
        if (lst.size() > 0)
            result = lst.get(0);

        return result;
    }

}
