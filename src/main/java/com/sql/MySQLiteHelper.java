/*
 * Opens the app's SQLite database and owns its schema. On first creation each table service
 * creates its table, and on a version change the known tables are dropped and made again, so
 * cached rows are lost. The constructor also stores a cache directory from ImageLoader in a static
 * field. Wrapper methods serve the country table by passing a database from getReadableDatabase to
 * the helper's own CountryService.
 */
package com.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lib.imageLoader.ImageLoader;
import com.obritor.CountryObject;

import java.io.File;
import java.util.ArrayList;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = MySQLiteHelper.class.getSimpleName();

    public static final String DATABASE_NAME = "GC24DB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that hold an older version.
     */
    private static final int DATABASE_VERSION = 7;
    public static File LOCAL_STORE;

    private CountryService quickListTbService;


    public static MySQLiteHelper instance;
    public static MySQLiteHelper getInstance(Context context) {
        if (instance == null)
            instance = new MySQLiteHelper(context);
        return instance;
    }


    /**
     * Every construction overwrites both LOCAL_STORE and instance, so getInstance returns the most
     * recently built helper, not always the first one.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        LOCAL_STORE = ImageLoader.getCacheDir(context);

        quickListTbService = new CountryService();

        instance = this;
    }

    public static File getLocalStore(Context context)
    {
        // Filled only while still unset and when a context is given; with a null context before
        // any helper exists, this returns null.
        if (context != null && LOCAL_STORE == null)
            LOCAL_STORE = ImageLoader.getCacheDir(context);

        return LOCAL_STORE;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.e(TAG, "Creating table");

        createTables(database);

        Log.e(TAG, "Created table");
    }

    private void createTables(SQLiteDatabase database) {

        quickListTbService.createTable(database);
        CityService.getInstance().createTable(database);
        CityServiceBooking.getInstance().createTable(database);
        SubGolfcourseService.getInstance().createTable(database);
        UserCacheService.getInstance().createTable(database);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "Upgraded table");

        // The drops run before createTables so that CREATE TABLE does not meet an existing table;
        // the list also names tables createTables never makes, and those are removed if present.
        db.execSQL("DROP TABLE IF EXISTS readitem");
        db.execSQL("DROP TABLE IF EXISTS quicklist");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        db.execSQL("DROP TABLE IF EXISTS karaoke_shop");
        db.execSQL("DROP TABLE IF EXISTS Country");
        db.execSQL("DROP TABLE IF EXISTS City");
        db.execSQL("DROP TABLE IF EXISTS CityBooking");
        db.execSQL("DROP TABLE IF EXISTS subgolfcourse");
        db.execSQL("DROP TABLE IF EXISTS UserCache");

        createTables(db);
    }



    // quicklist
    public ArrayList<CountryObject> getQuickList(int limit) {
        return quickListTbService.getList(getReadableDatabase(), limit);
    }
    /**
     * getReadableDatabase normally returns the same writable database that getWritableDatabase
     * would, which lets inserts and deletes go through it.
     */
    public long addQuickList(CountryObject detail) {
        return quickListTbService.addItem(getReadableDatabase(), detail);
    }
    public int deleteQuickList(long id) {
        return quickListTbService.delete(getReadableDatabase(), id);
    }
    /**
     * The overload follows the argument type: getQuickList(5) lists up to five rows, while
     * getQuickList(5L) looks up the row with id 5.
     */
    public CountryObject getQuickList(long id) {
        try {
            return quickListTbService.getItem(getReadableDatabase(), id);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
