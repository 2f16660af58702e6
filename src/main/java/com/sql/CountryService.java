/*
 * Stores country rows (id, flag, name, short_name) in one SQLite table and maps them to and from
 * CountryObject. Table setup, inserts, deletes and cursor queries go through BaseDatabaseService,
 * which this class steers with getTableName, getColumns and getCreateQuery. On the way in it
 * builds ContentValues, and on the way out songParser rebuilds objects from a cursor. Each read
 * closes its cursor in finally and returns an empty list or null when the query fails. The caller
 * passes the SQLiteDatabase on every call, and nothing here keeps it.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obritor.CountryObject;

import java.util.ArrayList;

public class CountryService extends BaseDatabaseService {

    private static final String TAG = CountryService.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call; the public constructor still allows
     * separate instances, and MySQLiteHelper builds its own one with new.
     */
    static CountryService instance;
    public static CountryService getInstance() {
        if (instance == null)
            instance = new CountryService();
        return instance;
    }

    public CountryService() {
    }

    // field define
    protected static String TABLE_NAME = "Country";
    /**
     * Order matters: addItem and songParser use indexes 0 to 3, and getCreateQuery must declare
     * the same names.
     */
    private static String[] COLUMNS = new String[]{
            "id",
            "flag",
            "name",
            "short_name"

    };

    @Override
    protected String getCreateQuery() {
        // the columns of COLUMNS; a row added again for the same id replaces the old one
        return "CREATE TABLE " + getTableName() + " (id TEXT PRIMARY KEY ON CONFLICT REPLACE, flag TEXT, name TEXT, short_name TEXT)";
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
    public long addItem(SQLiteDatabase db, CountryObject object)
    {
        ContentValues values = new ContentValues();

        // The getters run outside the try, so a null object throws to the caller instead of giving
        // 0.
        values.put(COLUMNS[0], object.getId());
        values.put(COLUMNS[1], object.getFlag());
        values.put(COLUMNS[2], object.getName());
        values.put(COLUMNS[3], object.getShort_name());

        // Stays 0 when add throws; otherwise it holds whatever add returns.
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
    public ArrayList<CountryObject> getList(SQLiteDatabase db, int limit) {
        ArrayList<CountryObject> result = new ArrayList<CountryObject>();

        Cursor cursor = null;
        String condition = null;
        String[] params = null;

        // id is a TEXT column, so descending order compares text, and "9" comes before "10".
        String ORDERBY = " order by " + COLUMNS[0] + " desc ";

        try {
            cursor = getCursor(db, condition, params, ORDERBY, limit);

            // Any exception from the query or from parsing is printed, and rows added before it
            // stay in result.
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
    private void songParser(ArrayList<CountryObject> result, Cursor cursor) {
        // moveToFirst is false on an empty cursor, so no rows leaves result untouched; a null
        // cursor throws here and the caller's catch handles it.
        if (cursor.moveToFirst()) {
            do {
                CountryObject song = new CountryObject();
                System.out.println("songParser");
                // Columns are looked up by name on every row, so the cursor's column order does
                // not matter.
                song.setId(cursor.getString(cursor.getColumnIndex(COLUMNS[0])));
                song.setFlag(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
                song.setName(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
                song.setShort_name(cursor.getString(cursor.getColumnIndex(COLUMNS[3])));

                result.add(song);
            } while (cursor.moveToNext());
        }
    }


    // delete
    public int delete(SQLiteDatabase db, long id) {
        String whereClause = COLUMNS[0] + "=?";
        // The long becomes its decimal text, so 42 becomes "42" and matches an id stored as text.
        String[] whereArgs = {"" + id};

        return delete(db, whereClause, whereArgs);
    }

    public CountryObject getItem(SQLiteDatabase db, long id) {
        CountryObject result = null;

        ArrayList<CountryObject> lst = new ArrayList<CountryObject>();

        Cursor cursor = null;
        // Unlike the clause in delete, this condition carries its own leading where for getCursor.
        String whereClause = " where " + COLUMNS[0] + "=?";
        String[] whereArgs = {"" + id};

        try {
            // id is the primary key, so at most one row can match and limit 1 loses nothing.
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

        // null when no row matched or the query failed.
        if (lst.size() > 0)
            result = lst.get(0);

        return result;
    }

}
