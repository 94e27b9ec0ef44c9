/*
 * Stores and reads per-card study progress in SQLite, joining it with the kanji table to rebuild
 * flash cards. Each public method gets a new helper from DatabaseManager, opens a database, runs
 * one statement, and closes the cursor, database and helper before returning, so no connection is
 * shared between calls. addOrUpdate writes a mastery row keyed by the card's unique id. The two
 * readers build cards from a join in which a kanji with no mastery row still appears, with null
 * mastery columns.
 */
package com.telvemex.kanjicards.storage.repositories.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvemex.kanji.KanjiCharacter;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.IFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.storage.database.TableHeisigKanji;
import com.telvemex.kanjicards.storage.database.TableKanjiMastery;
import com.telvemex.kanjicards.storage.repositories.IFlashCardMasteryRepository;

import java.util.ArrayList;

public class SqlliteFlashCardMasteryRepository implements IFlashCardMasteryRepository
{

	/* (non-Javadoc)
	 * @see com.telvemex.kanjicards.storage.repositories.IFlashCardMasteryRepository#
	 * addOrUpdate(com.telvemex.kanjicards.domain.IFlashCard)
	 */
	/// <summary>
	/// Adds or updates the specified FlashCard mastery info.
	/// </summary>
	/// <param name="flashCardToAdd">The flash card</param>
	@Override
	public void addOrUpdate(IFlashCard flashCardToAdd)
	{
		// Create the helper and get the open db for writing
		SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance().createDatabaseHelper();
		// Opened writable because the update may be followed by an insert on the same connection.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long flashCardId = flashCardToAdd.getUniqueId();
		ContentValues contentValues = new ContentValues();

		// The same values serve both the update and the insert, so the key column is included even
		// though the update's WHERE clause already matches it.
		contentValues.put(TableKanjiMastery.COLUMN_KANJI_UNICODE_ID, flashCardId);
		contentValues.put(TableKanjiMastery.COLUMN_MASTERY_LEVEL, flashCardToAdd.getMasteryLevel());
		contentValues.put(TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS, flashCardToAdd.getExpirationDateUtcInMilliseconds());

		// Check to see if this flash card already exists (i.e. it has already been studied)
		int rowsUpdated = db.update(TableKanjiMastery.TABLE_NAME,
								contentValues,
								TableKanjiMastery.COLUMN_KANJI_UNICODE_ID + " = ?",
								new String[]{ String.valueOf(flashCardId) });

		// Insert this record if it doesn't already exist in database
		if (rowsUpdated < 1) 
		{
			// An update that touches no rows means the card has no mastery row yet. For example,
			// the first save of card 19968 updates 0 rows and inserts one; later saves update that
			// row.
			db.insert(TableKanjiMastery.TABLE_NAME, null, contentValues);
		}


		// Close the connections
		db.close();
		// The helper comes from createDatabaseHelper on every call, so it is closed here along
		// with the database.
		databaseHelper.close();
	}

	/**
	 * Result columns are unicode id, lesson, stroke count, Heisig number, keyword, kanji,
	 * expiration, mastery level (indexes 0 to 7). getFlashCardById reads them by these positions.
	 * The outer join keeps kanji that have never been studied.
	 */
	private static final String SQL_GET_KANJI_FLASHCARDS_BY_ID =
			"SELECT " + TableHeisigKanji.COLUMN_UNICODE_ID
			+ ", " + TableHeisigKanji.COLUMN_HEISIG_LESSON + ", " + TableHeisigKanji.COLUMN_STROKE_COUNT
			+ ", " + TableHeisigKanji.COLUMN_HEISIG_NUMBER + ", " + TableHeisigKanji.COLUMN_HEISIG_KEYWORD 
			+ ", " + TableHeisigKanji.COLUMN_KANJI
			+ ", " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + ", "
			+ TableKanjiMastery.COLUMN_MASTERY_LEVEL
			+ " FROM " + TableHeisigKanji.TABLE_NAME
			+ " LEFT OUTER JOIN " + TableKanjiMastery.TABLE_NAME
			+ " ON " + TableHeisigKanji.TABLE_NAME + "." + TableHeisigKanji.COLUMN_UNICODE_ID
			+ " = " + TableKanjiMastery.TABLE_NAME + "." + TableKanjiMastery.COLUMN_KANJI_UNICODE_ID
			+ " WHERE " + TableHeisigKanji.COLUMN_UNICODE_ID + " = ? ";

	/* (non-Javadoc)
	 * @see com.telvemex.kanjicards.storage.repositories.IFlashCardMasteryRepository#getFlashCardById(long)
	 */
	@Override
	public IFlashCard getFlashCardById(long cardId)
	{
		IFlashCard card = null;
		SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance().createDatabaseHelper();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// The id is passed as a bound string argument rather than concatenated into the SQL.
		Cursor cursor = db.rawQuery(SQL_GET_KANJI_FLASHCARDS_BY_ID, new String[]{String.valueOf(cardId)});
		if (cursor.moveToFirst())
		{
			// Arguments are, in order, id (0), kanji character (5), keyword (4), Heisig number
			// (3), lesson (1), stroke count (2). This matches the order used in
			// getExpiredCardsForStudy, even though the two queries list their columns differently.
			KanjiCharacter kanji = new KanjiCharacter(
					cursor.getInt(0),
					cursor.getString(5).charAt(0),
					cursor.getString(4),
					cursor.getInt(3),
					cursor.getInt(1),
					cursor.getInt(2)
					);
			// Mastery level is column 7 and expiration is column 6.
			card = new HeisigKanjiFlashCard(kanji,
				cursor.getInt(7),
				cursor.getLong(6));
		}

		// Close the cursor
		cursor.close();
		//Close the database
		db.close();
		databaseHelper.close();

		// return the flash card 
		return card;
	}
	
	/**
	 * Selects kanji from the current lesson or any earlier one that are new (level 0), have no
	 * expiration, or expired before the bound time. The columns here are id, kanji, keyword,
	 * lesson, Heisig number, stroke count, expiration, level, which is a different order from the
	 * by-id query. ORDER BY RANDOM() shuffles the cards on each call.
	 */
	private static final String SQL_GET_KANJI_FLASHCARDS_FOR_STUDY =
			"SELECT " + TableHeisigKanji.COLUMN_UNICODE_ID
			+ "," + TableHeisigKanji.COLUMN_KANJI 
			+ "," + TableHeisigKanji.COLUMN_HEISIG_KEYWORD 
			+ "," + TableHeisigKanji.COLUMN_HEISIG_LESSON
			+ "," + TableHeisigKanji.COLUMN_HEISIG_NUMBER
			+ "," + TableHeisigKanji.COLUMN_STROKE_COUNT
			+ ", " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS + ", "
			+ TableKanjiMastery.COLUMN_MASTERY_LEVEL
			+ " FROM " + TableHeisigKanji.TABLE_NAME 
			+ " LEFT OUTER JOIN " + TableKanjiMastery.TABLE_NAME
			+ " ON " + TableHeisigKanji.COLUMN_UNICODE_ID + " = " +TableKanjiMastery.COLUMN_KANJI_UNICODE_ID
			+ " WHERE " + TableHeisigKanji.COLUMN_HEISIG_LESSON
			+ " <= ? AND " + "("
			+ TableKanjiMastery.COLUMN_MASTERY_LEVEL + " = 0 OR "
			+ TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS
			+ " is null OR " + TableKanjiMastery.COLUMN_EXPIRATION_DATETIME_TICKS
			+ " < ?) ORDER BY RANDOM()";

	/* (non-Javadoc)
	 * @see com.telvemex.kanjicards.storage.repositories.IFlashCardMasteryRepository#getExpiredCardsForStudy(int)
	 */
	@Override
	public IFlashCard[] getExpiredCardsForStudy(int count)
	{
		// Stays empty when nothing matches or count is 0 or less, so the caller gets an empty
		// array rather than null.
		ArrayList<HeisigKanjiFlashCard> kanjiForStudy = new ArrayList<HeisigKanjiFlashCard>();
		int currentLesson = StudyManager.getCurrentLesson();
		SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance().createDatabaseHelper();

		// Get the current lesson, current time for checking expiration, and then get a bunch reviews
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL_GET_KANJI_FLASHCARDS_FOR_STUDY,
				new String[]{
				String.valueOf(currentLesson),
				String.valueOf(StudyManager.getCurrentDateTimeUTCInMilliseconds())});
		boolean hasStudyCardsLeft = cursor.moveToFirst();
		// Stops at count cards or at the last row, whichever comes first. For example, count 10
		// with 4 matching rows gives 4 cards.
		for (int i = 0; i < count && hasStudyCardsLeft; i++) 
		{
			// Read out the kanji
			KanjiCharacter kanji = new KanjiCharacter(
				cursor.getInt(0),
				cursor.getString(1).charAt(0),
				cursor.getString(2),
				cursor.getInt(4),
				cursor.getInt(3),
				cursor.getInt(5)
				);
			// Level is read from column 7 and expiration from column 6, as in getFlashCardById.
			HeisigKanjiFlashCard card = new HeisigKanjiFlashCard(kanji,
					cursor.getInt(7),
					cursor.getLong(6));
			kanjiForStudy.add(card);
			hasStudyCardsLeft = cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		//Close the database
		db.close();
		databaseHelper.close();

		// Convert the list into an array
		return kanjiForStudy.toArray(new HeisigKanjiFlashCard[kanjiForStudy.size()]);
	}
}
