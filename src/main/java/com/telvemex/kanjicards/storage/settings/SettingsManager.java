package com.telvemex.kanjicards.storage.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Lesson values live in the private StudySettings file. The font is read from the default shared
 * preferences.
 */
public class SettingsManager
{
	private static final String SHARED_PREFERENCES_FILE = "StudySettings";
	private static final String CURRENT_LESSON_KEY = "CurrentLesson";
	private static final String KANJI_FONT_KEY = "kanji_font";
	
	/**
	 * Gets the current Kanji study lesson.
	 * @param context - The application context
	 * @return The current study lesson (never returns < 1)
	 */
	public static int getCurrentLesson(Context context)
	{
		// An unset key reads as 0, so a fresh install starts at lesson 1. Stored values below 1
		// are also raised to 1.
		return Math.max(getInt(CURRENT_LESSON_KEY, context), 1);
	}
	
	/**
	 * Sets the current Kanji study lesson.
	 * @param currentLesson - The new study lesson.
	 * @param context - The application context.
	 */
	public static void setCurrentLesson(int currentLesson, Context context)
	{
		setInt(currentLesson, CURRENT_LESSON_KEY, context);
	}
	
	/**
	 * Gets the Kanji font type to use when showing Kanji characters.
	 * @param context - The application context
	 * @return The Kanji font to use
	 */
	public static int getKanjiFont(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Read as a string with default "2". A non-numeric stored value makes parseInt throw
		// NumberFormatException.
		String kanjiFont = sharedPreferences.getString(KANJI_FONT_KEY, "2");
		return Integer.parseInt(kanjiFont);
	}
	
	/**
	 * Sets the Kanji character font type.
	 * @param kanjiFont - The Kanji font to use.
	 * @param context - The application context.
	 */
	public static void setKanjiFont(int kanjiFont, Context context)
	{
		// Stored as a string in the default shared preferences, where getKanjiFont reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KANJI_FONT_KEY, String.valueOf(kanjiFont)).commit();
	}

	private static int getInt(String key, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
	
	private static void setInt(int value, String key, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		// commit() writes synchronously, so the value is persisted before this method returns.
		editor.commit();
	}
}
