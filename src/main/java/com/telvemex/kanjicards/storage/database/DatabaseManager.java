/*
 * Keeps the app's SQLite database of Heisig kanji and per-kanji mastery records, reached through a
 * lazily created singleton whose static Context must be set by init before any database call.
 * populateKanjiTable loads the kanji list from an XML resource and merges it into the kanji table
 * inside one transaction. The query methods each open a fresh DatabaseHelper, run one
 * parameterized query or delete, and close the cursor, database and helper before returning.
 * Lesson and statistics reads left-join the kanji table to the mastery table, so kanji never
 * studied still appear, with NULL mastery columns. The inner DatabaseHelper builds the schema by
 * handing each version step to the two table classes.
 */
package com.telvemex.kanjicards.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvemex.kanji.HeisigKanjiData;
import com.telvemex.kanji.KanjiCharacter;
import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.domain.StudyProgressStatistics;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DatabaseManager
	{
	private static final String DATABASE_NAME = "KanjiCards.db";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper run onUpgrade, and each table class
	 * acts only on the version numbers in its switch, so a schema change for a new version needs a
	 * matching case in a table class.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Created on the first getInstance call; it holds no database handle, since every method opens
	 * and closes its own connection.
	 */
	private static DatabaseManager singleInstance = null;
	/**
	 * Static and shared by all calls, set by init. DatabaseHelper's constructor calls
	 * getApplicationContext on it, so any database method run before init fails with a
	 * NullPointerException.
	 */
	private static Context _context = null;
	
	/**
	 * Columns come back as unicode ID, kanji, keyword, lesson, number, stroke count;
	 * getKanjiByUnicodeID reads them by these positions, so reordering this list means changing
	 * the index reads there.
	 */
	private static final String SQL_GET_KANJI_BY_UNICODE_ID = 	"SELECT "+ TableHeisigKanji.COLUMN_UNICODE_ID + "," + 
																			TableHeisigKanji.COLUMN_KANJI + "," + 
																			TableHeisigKanji.COLUMN_HEISIG_KEYWORD +"," + 
																			TableHeisigKanji.COLUMN_HEISIG_LESSON + "," + 
																			TableHeisigKanji.COLUMN_HEISIG_NUMBER +"," + 
																			TableHeisigKanji.COLUMN_STROKE_COUNT + 
																" FROM " + TableHeisigKanji.TABLE_NAME + 
																" WHERE " + TableHeisigKanji.COLUMN_UNICODE_ID + " = ?";
	
	/**
	 * Binds two parameters in order: the lesson number, then the current time. A kanji up to that
	 * lesson counts when it has no mastery row (the join leaves expiration NULL), has mastery
	 * level 0, or has an expiration below the bound time. The mastery table's primary key is the
	 * kanji ID, so the join adds at most one row per kanji and no kanji is counted twice.
	 */
	private static final String SQL_GET_EXPIRED_KANJI_COUNT =	"SELECT COUNT(*) " + 
																"FROM " + TableHeisigKanji.TABLE_NAME + " " + 
																"LEFT OUTER JOIN " + TableKanjiMastery.TABLE_NAME + " " + 
																"ON " + TableHeisigKanji.COLUMN_UNICODE_ID + " = " + TableKanjiMastery.COLUMN_KANJI_UNICODE_ID + " " +
																"WHERE " + TableHeisigKanji.COLUMN_HEISIG_LESSON + " <= ? " + //--Current selected lesson
																"AND (" + 
																TableKanjiMastery.COLUMN_MASTERY_LEVEL + " = 0 " + //-- Mastery Level of 0 simple signifies item wasn't recallable
																"OR " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + " is null " + //-- Null signifies its not mastered yet/expired
																"OR " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + " < ?" + //-- UTC Tick DateTime - Has the item expired yet?
																")";
	
	/**
	 * Returns at most one row, since the kanji ID is the mastery table's primary key.
	 */
	private static final String SQL_GET_KANJI_MASTERY = 	"SELECT " + TableKanjiMastery.COLUMN_MASTERY_LEVEL + 
															" FROM " + TableKanjiMastery.TABLE_NAME +
															" WHERE " + TableKanjiMastery.COLUMN_KANJI_UNICODE_ID + " = ?";

	//Flash cards of a single lesson, sorted by Heisig number
	private static final String SQL_GET_KANJI_FLASHCARDS_FOR_LESSON =	"SELECT " + TableHeisigKanji.COLUMN_UNICODE_ID + ", " + //0
																			TableHeisigKanji.COLUMN_HEISIG_LESSON + ", " + //1
																			TableHeisigKanji.COLUMN_STROKE_COUNT + ", " + //2
																			TableHeisigKanji.COLUMN_HEISIG_NUMBER + ", " + //3
																			TableHeisigKanji.COLUMN_HEISIG_KEYWORD + ", " + //4
																			TableHeisigKanji.COLUMN_KANJI + ", " + //5
																			TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + ", " + //6
																			TableKanjiMastery.COLUMN_MASTERY_LEVEL + //7
																" FROM " + TableHeisigKanji.TABLE_NAME + " " + 
																"LEFT OUTER JOIN " + TableKanjiMastery.TABLE_NAME + 
																" ON " + TableHeisigKanji.TABLE_NAME + "." + TableHeisigKanji.COLUMN_UNICODE_ID + " " + 
																"= " +  TableKanjiMastery.TABLE_NAME + "." + TableKanjiMastery.COLUMN_KANJI_UNICODE_ID + " " +
																"WHERE " + TableHeisigKanji.COLUMN_HEISIG_LESSON + " = ? " + //--Current selected lesson
																"ORDER BY " + TableHeisigKanji.COLUMN_HEISIG_NUMBER;

	
	/**
	 * Three sums in one pass over the kanji table left-joined to mastery, binding the current
	 * time, then the lesson number twice. The first counts kanji up to the lesson whose expiration
	 * is NULL or past; unlike SQL_GET_EXPIRED_KANJI_COUNT it does not test mastery level 0. The
	 * second counts every kanji row, because the unicode ID is the integer primary key and cannot
	 * be NULL. The third counts kanji up to the lesson whatever their state.
	 */
	private static final String SQL_GET_STUDY_PROGRESS_STATISTICS = "SELECT " + 
																	"SUM(" + 
																		"CASE WHEN (" + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + " IS NULL " + //-- Unmastered items are treated as "expired"
																			"OR " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + " < ?" + //-- UTC Tick DateTime - Has the item expired yet?
																			") AND "+ TableHeisigKanji.COLUMN_HEISIG_LESSON + " <= ? " + //--Current selected lesson
																		"THEN 1 " + 
																		"ELSE 0 " + 
																		"END" +
																	"), " + //-- This is the expired count
																	"SUM(" + 
																		"CASE WHEN " + TableHeisigKanji.COLUMN_UNICODE_ID + 
																		" IS NOT NULL " + 
																		"THEN 1 " + 
																		"ELSE 0 " + 
																		"END" +
																	"), " + //-- This is the total number of Records in the Heisig Kanji table
																	"SUM(" + 
																		"CASE WHEN " + TableHeisigKanji.COLUMN_HEISIG_LESSON + 
																		" <= ? " + 
																		"THEN 1 " + 
																		"ELSE 0 " + 
																		"END" +
																	") " + //-- This is the number of records up to the current lesson, regardless if it was expired or not
																	"FROM " + TableHeisigKanji.TABLE_NAME + " " + 
																	"LEFT OUTER JOIN " + TableKanjiMastery.TABLE_NAME + " " +
																	"ON " + TableHeisigKanji.TABLE_NAME + "." + TableHeisigKanji.COLUMN_UNICODE_ID + " " + 
																	"= " +  TableKanjiMastery.TABLE_NAME + "." + TableKanjiMastery.COLUMN_KANJI_UNICODE_ID + " ";
	
	private DatabaseManager() {} //Forces use of factory method
	
	/**
	 * The instance carries no state of its own, so all database access still depends on init
	 * having set the shared context.
	 */
	public static DatabaseManager getInstance()
		{
		if (singleInstance == null) singleInstance = new DatabaseManager();
		return singleInstance;
		}
	
	/**
	 * Must run before any other database method; a later call replaces the context used by every
	 * helper created afterwards.
	 */
	public static void init(Context context)
		{
		_context = context;
		}
	
	/**
	 * Merges the bundled kanji list into the kanji table: missing IDs are inserted and existing
	 * IDs are rewritten only when their keyword differs. Lookups use the same writable connection
	 * as the writes, so they see rows inserted earlier in the same run, and a repeated ID later in
	 * the list is found rather than inserted twice. Running it again with unchanged data writes
	 * nothing.
	 */
	public void populateKanjiTable()
		{
		DatabaseHelper dbHelper = new DatabaseHelper(_context);
		XmlPullParser xmlParser = _context.getResources().getXml(R.xml.heisig_kanji_list);
		KanjiCharacter[] kanjiCharacters = HeisigKanjiData.GetFromXML(xmlParser);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One transaction around the whole loop commits all rows together; without it SQLite would
		// commit each insert and update on its own.
		db.beginTransaction();
		for(int i = 0; i < kanjiCharacters.length; i++)
			{
			//Check if an entry for the kanji already exists
			KanjiCharacter existingCharacter = getKanjiByUnicodeID(db,kanjiCharacters[i].getUnicodeID());
			
			if(existingCharacter == null)
				{
				addKanji(db,kanjiCharacters[i]);
				}
			else
				{
				// Only the keyword decides whether an existing row is rewritten; for example a row
				// whose lesson changed but whose keyword matches is left as it is.
				if(!existingCharacter.getHeisigKeyword().equals(kanjiCharacters[i].getHeisigKeyword()))
					{
					updateKanji(db, kanjiCharacters[i]);
					}
				}
			}
		
		// Marking success before endTransaction is what commits; endTransaction without it would
		// roll back every insert and update of this run.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dbHelper.close();
		}
	
	/**
	 * Takes the caller's open connection so it can run inside populateKanjiTable's transaction;
	 * returns null when no row has that ID.
	 */
	private KanjiCharacter getKanjiByUnicodeID(SQLiteDatabase db, int unicodeID)
		{
		KanjiCharacter returnValue = null;
		Cursor cursor = db.rawQuery(SQL_GET_KANJI_BY_UNICODE_ID, new String[]{String.valueOf(unicodeID)});
		if(cursor.moveToFirst())
			{
			// The query puts lesson at index 3 and number at index 4, while the constructor takes
			// number before lesson, hence reading 4 before 3. The kanji is stored as one-character
			// text, so charAt(0) recovers the char.
			returnValue = new KanjiCharacter(	cursor.getInt(0), //unicode ID
												cursor.getString(1).charAt(0), //Kanji
												cursor.getString(2), //Keyword
												cursor.getInt(4), //HeisigNumber
												cursor.getInt(3), //HeisigLesson
												cursor.getInt(5)); //StrokeCount
			}
		
		cursor.close();
		return returnValue;
		}
	
	/**
	 * Builds one flash card per kanji in exactly the given lesson, in Heisig number order; a
	 * lesson with no kanji gives an empty array. Column indexes follow the numbered select list of
	 * SQL_GET_KANJI_FLASHCARDS_FOR_LESSON.
	 */
	public HeisigKanjiFlashCard[] getFlashCardsInLesson(int lessonNumber)
		{
		ArrayList<HeisigKanjiFlashCard> flashCards = new ArrayList<>();
		DatabaseHelper databaseHelper = new DatabaseHelper(_context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL_GET_KANJI_FLASHCARDS_FOR_LESSON, new String[]{String.valueOf(lessonNumber)});
		
		// moveToFirst returns false on an empty result, so the loop is skipped and no card is
		// built.
		boolean moreKanjiAvailable = cursor.moveToFirst();
		
		while(moreKanjiAvailable)
			{
			KanjiCharacter kanji = new KanjiCharacter(	cursor.getInt(0),
														cursor.getString(5).charAt(0),
														cursor.getString(4),
														cursor.getInt(3),
														cursor.getInt(1),
														cursor.getInt(2));
			
			// Columns 7 and 6 are the mastery level and expiration from the left join; both are
			// NULL for a kanji with no mastery row.
			HeisigKanjiFlashCard flashCard  = new HeisigKanjiFlashCard(kanji, cursor.getInt(7), cursor.getLong(6));
			flashCards.add(flashCard);
			
			moreKanjiAvailable = cursor.moveToNext();
			}
		
		cursor.close();
		db.close();
		databaseHelper.close();
		
		return flashCards.toArray(new HeisigKanjiFlashCard[flashCards.size()]);
		}
	
	/**
	 * Writes a full row including the unicode ID primary key; insertOrThrow raises an SQLException
	 * for an ID already present, so callers insert only after finding the ID absent, as
	 * populateKanjiTable does.
	 */
	private void addKanji(SQLiteDatabase db, KanjiCharacter kanjiCharacter)
		{
		ContentValues kanjiValues = new ContentValues();
		kanjiValues.put(TableHeisigKanji.COLUMN_UNICODE_ID, kanjiCharacter.getUnicodeID());
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_KEYWORD, kanjiCharacter.getHeisigKeyword());
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_LESSON, kanjiCharacter.getLessonNumber());
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_NUMBER, kanjiCharacter.getHeisigNumber());
		kanjiValues.put(TableHeisigKanji.COLUMN_KANJI, String.valueOf(kanjiCharacter.getKanji()));
		kanjiValues.put(TableHeisigKanji.COLUMN_STROKE_COUNT, kanjiCharacter.getStrokeCount());
		
		db.insertOrThrow(TableHeisigKanji.TABLE_NAME, null, kanjiValues); //throws on error; the returned row ID is ignored
		}
	
	/**
	 * Rewrites every column but the key for the row with the kanji's unicode ID; if no row
	 * matches, nothing changes and the returned row count is ignored.
	 */
	private void updateKanji(SQLiteDatabase db, KanjiCharacter kanjiCharacter)
		{
		ContentValues kanjiValues = new ContentValues();
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_KEYWORD, kanjiCharacter.getHeisigKeyword());
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_LESSON, kanjiCharacter.getLessonNumber());
		kanjiValues.put(TableHeisigKanji.COLUMN_HEISIG_NUMBER, kanjiCharacter.getHeisigNumber());
		kanjiValues.put(TableHeisigKanji.COLUMN_KANJI, String.valueOf(kanjiCharacter.getKanji()));
		kanjiValues.put(TableHeisigKanji.COLUMN_STROKE_COUNT, kanjiCharacter.getStrokeCount());
		
		db.update(TableHeisigKanji.TABLE_NAME, kanjiValues, TableHeisigKanji.COLUMN_UNICODE_ID + " = ?", new String[]{String.valueOf(kanjiCharacter.getUnicodeID())});
		}
	
	/**
	 * Counts due kanji up to and including the lesson, with the current time from StudyManager
	 * bound second to match the placeholder order. Example: lessons up to 3 hold 40 kanji, of
	 * which 10 have no mastery row, 5 are past expiry and 2 others have level 0, giving 17.
	 */
	public int getExpiredKanjiCount(int lessonNumber)
		{
		int returnValue = 0;
		DatabaseHelper databaseHelper = new DatabaseHelper(_context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL_GET_EXPIRED_KANJI_COUNT, new String[]{String.valueOf(lessonNumber),String.valueOf(StudyManager.getCurrentDateTimeUTCInMilliseconds())});
		
		if(cursor.moveToFirst()) returnValue = cursor.getInt(0);
		
		cursor.close();
		db.close();
		databaseHelper.close();
		return returnValue;
		}
	
	/**
	 * Returns the stored mastery level for one kanji, or 0 when it has no mastery row, so never
	 * studied and level 0 look the same to callers.
	 */
	public int getKanjiMastery(int unicodeID)
		{
		int returnValue = 0;
		DatabaseHelper databaseHelper = new DatabaseHelper(_context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(SQL_GET_KANJI_MASTERY,  new String[]{String.valueOf(unicodeID)});
		if(cursor.moveToFirst()) returnValue = cursor.getInt(0);
		
		cursor.close();
		db.close();
		databaseHelper.close();
		
		return returnValue;
		}
	
	/**
	 * A null where clause removes every mastery row while the kanji table stays intact; afterwards
	 * every kanji has a NULL expiration and counts as due in both counting queries.
	 */
	public void deleteAllKanjiMasteryData()
		{
		DatabaseHelper databaseHelper = new DatabaseHelper(_context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		db.delete(TableKanjiMastery.TABLE_NAME, null, null);
		
		db.close();
		databaseHelper.close();
		}
	
	/**
	 * Example: lessons up to 3 hold 60 of 2,000 kanji and 15 of those 60 are due, giving expired
	 * 15, total 2,000, current lesson 60 and reviewed 45. The fields keep their defaults if no row
	 * comes back.
	 */
	public StudyProgressStatistics getStudyProgressStatistics(int lessonNumber)
		{
		StudyProgressStatistics stats = new StudyProgressStatistics();
		DatabaseHelper databaseHelper = new DatabaseHelper(_context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		
		// Parameter order must match the placeholders: the time for the first sum, then the lesson
		// for the first and third sums.
		Cursor cursor = db.rawQuery(SQL_GET_STUDY_PROGRESS_STATISTICS, new String[]{String.valueOf(StudyManager.getCurrentDateTimeUTCInMilliseconds()), String.valueOf(lessonNumber),String.valueOf(lessonNumber)});
		if(cursor.moveToFirst())
			{
			stats.expiredCardCount = cursor.getInt(0);
			stats.totalCardCount = cursor.getInt(1);
			stats.currentLessonCardCount = cursor.getInt(2);
			//Cards up to the current lesson that have not expired
			stats.reviewedCardCount = stats.currentLessonCardCount - stats.expiredCardCount;
			}
		
		cursor.close();
		db.close();
		databaseHelper.close();
		
		return stats;
		}
	
	/**
	 * Hands out a new helper for the same database file and stored context; the caller opens and
	 * closes its connections itself.
	 */
	public SQLiteOpenHelper createDatabaseHelper()
		{
		return new DatabaseHelper(_context);
		}
	
	
	/**
	 * Each instance opens the same named database file, and schema work is split per table so
	 * every table class owns its own version steps.
	 */
	protected class DatabaseHelper extends SQLiteOpenHelper
		{
		public DatabaseHelper(Context context)
			{
			// Uses the application context so the helper does not keep a reference to whatever
			// context was passed in.
			super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
			}
		
		@Override
		public void onCreate(SQLiteDatabase db)
			{
			// A new database is built by running every upgrade step from version 0, so the create
			// logic lives only in the version switches: step 1 creates the kanji table, step 2 the
			// mastery table.
			onUpgrade(db,0,DATABASE_VERSION);
			}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			// An upgrade from 1 to 2 passes through both classes, but only the mastery class has a
			// case for 2, so only that table is created.
			TableHeisigKanji.onUpgrade(db, oldVersion, newVersion);
			TableKanjiMastery.onUpgrade(db, oldVersion, newVersion);
			}
			
		}
	}
