/*
 * Names the mastery table and its columns and creates the table when an upgrade steps through
 * schema version 2.
 */
package com.telvemex.kanjicards.storage.database;

import android.database.sqlite.SQLiteDatabase;

public class TableKanjiMastery
	{
	public static String TABLE_NAME="KanjiMastery";
	public static String COLUMN_KANJI_UNICODE_ID = "Kanji_UnicodeID";
	public static String COLUMN_MASTERY_LEVEL = "MasteryLevel";
	public static String COLUMN_EXPIRATION_DATETIME_TICKS = "ExpirationDateTimeInTicks";
	
	/**
	 * Only step 2 acts, so upgrading from 0 or from 1 to 2 creates the table, while 2 to 2 does
	 * nothing.
	 */
	protected static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		for(int i = oldVersion + 1; i <= newVersion; i++)
			{
			switch(i) 
				{
				case 2:
					// Level and expiration are nullable, and the kanji ID key allows one record
					// per kanji.
					String createTable = "CREATE TABLE " + TABLE_NAME + "(" + 
											COLUMN_KANJI_UNICODE_ID + " " +
											"Integer primary key," + 
											COLUMN_MASTERY_LEVEL + " " +
											"Integer," + 
											COLUMN_EXPIRATION_DATETIME_TICKS + " " +
											"Integer)";
					db.execSQL(createTable);					
					break;
				default:
					break;
				}
			}
		}
	}
