package com.telvemex.kanjicards.domain;

import android.content.Context;

import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.storage.settings.SettingsManager;

import java.util.Calendar;
import java.util.TimeZone;

/***
 * Provides access to information like the current lesson into which the user has
 * progressed in the study material, the current UTC time and resetting study progress
 */
public class StudyManager {

    private static Context _context;
    private static int _currentLesson = 0;

    public static void init(Context context) {
        _context = context;
    }

    /**
     * A value below 1 counts as not loaded, so settings are read again until a positive lesson is
     * stored. init must have run first.
     */
    public static int getCurrentLesson() {

        if (_currentLesson < 1) {
            _currentLesson = SettingsManager.getCurrentLesson(_context);
        }

        return _currentLesson;
    }

    public static void setCurrentLesson(int newLessonNumber) {

        // The cached value and the stored setting are updated together so they stay in step.
        _currentLesson = newLessonNumber;

        SettingsManager.setCurrentLesson(_currentLesson, _context);
    }

    public static long getCurrentDateTimeUTCInMilliseconds() {

        // getTimeInMillis gives epoch milliseconds, which do not depend on the time zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return c.getTimeInMillis();
    }

    public static void resetAllProgress() {
        DatabaseManager database = DatabaseManager.getInstance();
        database.deleteAllKanjiMasteryData();
    }
}
