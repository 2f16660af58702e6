/*
 * Holds the same city rows as CityService, but in the separate table CityBooking, so the two city
 * lists are stored and cleared independently. getInstance hands out one shared instance created on
 * first use. Each method takes the SQLiteDatabase from its caller. Writes go through add and
 * delete, which close that database afterwards, while reads close only their cursor. A second
 * insert with the same id overwrites the first row.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obritor.CityObject;

import java.util.ArrayList;

public class CityServiceBooking extends BaseDatabaseService {

    static CityServiceBooking instance;
    private static final String TAG = CityServiceBooking.class.getSimpleName();
    /**
     * Table name used both in the create statement and in every query built by
     * BaseDatabaseService.
     */
    protected static String TABLE_NAME = "CityBooking";
    /**
     * Position in this array fixes each column's use: 0 id, 1 region, 2 country, 3 name.
     */
    private static String[] COLUMNS = {"id", "region", "country", "name"};

    /**
     * Builds the instance the first time it is asked for and reuses it afterwards.
     */
    public static CityServiceBooking getInstance() {
        if (instance == null)
            instance = new CityServiceBooking();
        return instance;
    }

    @Override
    protected String getCreateQuery() {
        // the columns of COLUMNS; a row added again for the same id replaces the old one
        return "CREATE TABLE " + getTableName() + " (id TEXT PRIMARY KEY ON CONFLICT REPLACE, region TEXT, country TEXT, name TEXT)";
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public long addItem(SQLiteDatabase db, CityObject object) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], object.getId());
        values.put(COLUMNS[1], object.getRegion());
        // Writes the country id into the country column.
        values.put(COLUMNS[2], object.getCountry_id());
        values.put(COLUMNS[3], object.getName());
        long ret = 0;
        try {
            // Failures are already caught inside add, which returns 0 and still closes db.
            ret = add(db, values);
        } catch (Exception e) {
            Log.e(TAG, "cannot add item : " + object.getId());
        }
        return ret;
    }

    public ArrayList<CityObject> getList(SQLiteDatabase db, int limitRecorder) {

        ArrayList<CityObject> lst = new ArrayList<CityObject>();
        Cursor cursor = null;
        // Sorting a TEXT id descending is lexicographic, so "2" is listed ahead of "15".
        String orderBy = " order by " + COLUMNS[0] + " desc ";
        try {
            // Passing 0 or less as limitRecorder adds no limit clause, so every row is read.
            cursor = getCursor(db, null, null, orderBy, limitRecorder);
            // A null cursor makes songParser throw NullPointerException, which is caught, and the
            // empty list is returned.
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
        return lst;
    }

    private void songParser(ArrayList<CityObject> lst, Cursor cursor) {
        // An empty result makes moveToFirst return false, and nothing is added.
        if (cursor.moveToFirst()) {
            do {
                CityObject song = new CityObject();
                System.out.println("songParser");
                song.setId(cursor.getString(cursor.getColumnIndex(COLUMNS[0])));
                song.setRegion(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
                song.setCountry_id(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
                song.setName(cursor.getString(cursor.getColumnIndex(COLUMNS[3])));
                lst.add(song);
            } while (cursor.moveToNext());
        }
    }

    public int delete(SQLiteDatabase db, long id) {
        String whereClause = COLUMNS[0] + "=?";
        // The id is turned into its decimal string, for example 305 into "305", before matching
        // the TEXT key.
        String[] whereArgs = {(id) + ""};
        return delete(db, whereClause, whereArgs);
    }

    public CityObject getItem(SQLiteDatabase db, long id) {
        CityObject song = null;
        ArrayList<CityObject> lst = new ArrayList<CityObject>();
        Cursor cursor = null;
        // getCursor concatenates this right after the table name, hence the leading " where ". The
        // delete above passes a bare clause because SQLiteDatabase.delete adds WHERE itself.
        String whereClause = " where " + COLUMNS[0] + "=?";
        String[] whereArgs = {(id) + ""};
        try {
            // At most one row is read, so getItem returns that city or null when none matches.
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
        if (lst.size() > 0) {
            song = lst.get(0);
        }
        return song;
    }
}
