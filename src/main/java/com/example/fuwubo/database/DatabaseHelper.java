/*
 * Opens the afinal.db SQLite database at schema version 1 and creates the historychatlist table
 * when the database is first created.
 */
package com.example.fuwubo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "afinal.db";
	private static final int version = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建表（必要）
		String sql = "create table historychatlist(id int PRIMARY KEY, msg text," +
				"fromid text,username varchar(20),time long,type int);";
		db.execSQL(sql);
		
	}

	/**
	 * Called when version is raised above the stored one; this body leaves the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
