/*
 * Maps a mastery level to how long a card waits before its next review, in milliseconds.
 */
package com.telvemex.kanjicards.domain;

public class ReviewPeriod {

    private static final long MillisecondsIn1Second = 1000;
    private static final long SecondsIn1Minute = 60;
    private static final long MinutesIn1Hour = 60;
    private static final long HoursIn1Day = 24;

    /**
     * Hours is one hour in milliseconds, 3,600,000, and Days is one day, 86,400,000.
     */
    private static final long Hours = MillisecondsIn1Second * SecondsIn1Minute * MinutesIn1Hour;
    private static final long Days = Hours * HoursIn1Day;

    public static long getLengthInMilliseconds(int masteryLevel) {
        long periodLength = 0;

        switch (masteryLevel) {
            case 0:
                //timer is expired already
                periodLength = 0;
                break;
            // Each period is a whole number of days less four hours: 1, 3, 7, 14 and 28 days, each
            // minus 4 hours.
            case 1:
                periodLength = 20 * Hours;
                break;
            case 2:
                periodLength = 2 * Days + (20 * Hours);
                break;
            case 3:
                periodLength = 6 * Days + (20 * Hours);
                break;
            case 4:
                periodLength = 13 * Days + (20 * Hours);
                break;
            // Every level above 4, and any negative level, gets the longest period of 27 days 20
            // hours.
            default:
                periodLength = 27 * Days + (20 * Hours);
                break;
        }

        return periodLength;
    }
}
