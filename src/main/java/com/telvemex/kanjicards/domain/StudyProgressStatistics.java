/*
 * Plain mutable holder of card counts and the next review due time.
 */
package com.telvemex.kanjicards.domain;

public class StudyProgressStatistics {
    public int totalCardCount;
    public int currentLessonCardCount;
    public int expiredCardCount;
    public int reviewedCardCount;
    public long nextReviewDueDateTimeUTCInTicks;
}
