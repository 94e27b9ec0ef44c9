/*
 * Defines the kanji table's name and column names, which DatabaseManager's SQL is built from, and
 * creates the table through version-stepped upgrades. onUpgrade walks every version after the old
 * one up to the new one and acts only on version 1.
 */
package com.telvemex.kanjicards.storage.database;

import android.database.sqlite.SQLiteDatabase;

public class TableHeisigKanji
	{
	public static String TABLE_NAME="HeisigKanji";
	
	public static String COLUMN_UNICODE_ID = "UnicodeID";
	public static String COLUMN_KANJI = "Kanji";
	public static String COLUMN_HEISIG_KEYWORD = "HeisigKeyword";
	public static String COLUMN_STROKE_COUNT = "StrokeCount";
	public static String COLUMN_HEISIG_NUMBER = "HeisigNumber";
	public static String COLUMN_HEISIG_LESSON = "HeisigLesson"; 
	
	/**
	 * Runs each step in the range oldVersion exclusive to newVersion inclusive; for example 0 to 2
	 * runs steps 1 and 2, creating the table at 1 and skipping 2, while 1 to 2 changes nothing
	 * here.
	 */
	protected static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		for(int i = oldVersion + 1; i <= newVersion; i++)
			{
			switch(i)
				{
				case 1:
					String createTable = "CREATE TABLE " + TABLE_NAME + "("+ 
											COLUMN_UNICODE_ID + " " +
											"Integer primary key," + 
											COLUMN_KANJI + " " +
											"Text not null," + 
											COLUMN_HEISIG_KEYWORD + " " +
											"Text not null," + 
											COLUMN_STROKE_COUNT + " " +
											"Int not null," +
											COLUMN_HEISIG_NUMBER + " " +
											"Int not null," +
											COLUMN_HEISIG_LESSON + " " +
											"Int not null)";
						// Reached only at step 1, so an upgrade starting at version 1 or later
						// never recreates the table.
						db.execSQL(createTable); //allows exceptions to rise.
						
						break;
				default:
					break;
				}
			}
		}
	}
