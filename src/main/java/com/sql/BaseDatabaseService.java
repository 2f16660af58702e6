/*
 * Base for single-table helpers. Subclasses give the table name, create statement and columns, and
 * these methods build select queries and insert, update or delete rows in the SQLiteDatabase
 * passed to each call. Query methods return a Cursor, or null if the query throws, and leave the
 * database open. add, update and delete close the handle they were given on every path, so a
 * caller needs a fresh handle after each write.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public abstract class BaseDatabaseService {
	private static final String TAG = BaseDatabaseService.class.getSimpleName();
	
	protected void createTable(SQLiteDatabase db){
		db.execSQL(getCreateQuery());
	}
	protected Cursor getCursor(SQLiteDatabase db,String whereClause,String[] whereArgs){
		if (whereClause == null){
			whereClause ="";
		}
		// The clause is appended straight after the table name, so it must begin with a space and
		// "where", such as " where id=?". Null selects every row.
		String query = "select * from " + getTableName()+whereClause;
		
		Cursor cursor = null;
		try{
    		cursor = db.rawQuery(query, whereArgs);
    	}catch (Exception e) {
			Log.e(TAG, ""+e);
		}
		
		return cursor;
	}
	
	/**
	 * Runs the caller's whole SQL and appends orderBy and " limit n" only when limit is above 0.
	 * Zero or a negative value means no limit.
	 */
	protected Cursor getCursor2(SQLiteDatabase db, String sql,String[] whereArgs,String orderBy, int limit){
		if (sql == null){
			sql ="";
		}
		String limitClause = "";
		if (limit>0){
			limitClause = " limit "+ limit;
		}
		
		Cursor cursor = null;
		try{
    		cursor = db.rawQuery(sql + (orderBy == null ? "" : orderBy) + limitClause, whereArgs);
    	}catch (Exception e) {
			Log.e(TAG, ""+e);
		}
		
		return cursor;
	}
	
	protected Cursor getCursor(SQLiteDatabase db, String whereClause,String[] whereArgs,String orderBy, int limit){
		if (whereClause == null){
			whereClause = "";
		}
		if (orderBy == null){
			orderBy = "";
		}
		String limitClause = "";
		if (limit>0){
			limitClause = " limit "+ limit;
		}
		// With table City, orderBy " order by id desc " and limit 5 this becomes "select * from
		// City order by id desc  limit 5".
		String query = "select * from " + getTableName()+whereClause+orderBy+limitClause;
		
		Cursor cursor = null;
		try{
    		cursor = db.rawQuery(query, whereArgs);
    	}catch (Exception e) {
			Log.e(TAG, ""+e);
		}
		
		return cursor;
	}

	protected long add(SQLiteDatabase db, ContentValues values){
		long ret = 0;
		
		try {
			db.insertOrThrow(getTableName(),null, values);
			// Returns 1 on success rather than the new row id, and 0 on any failure, which is
			// printed and not thrown.
			ret = 1;
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected long update(SQLiteDatabase db,  ContentValues values,String whereClause,String[] whereArgs) throws Exception{
		long ret = 0;
		try{
			ret = db.update(getTableName(), values, whereClause, whereArgs);
		}catch (Exception e) {
			e.printStackTrace();
			// Unlike add and delete, update rethrows after printing, and the finally block still
			// closes the database.
			throw e;
		}finally {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected int delete(SQLiteDatabase db, String whereClause, String[] whereArgs){
		try {
			// Returns the number of rows removed, or 0 when the delete throws.
			return db.delete(getTableName(), whereClause, whereArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	protected abstract String getCreateQuery();
	protected abstract String[] getColumns();
	protected abstract String getTableName();

}
