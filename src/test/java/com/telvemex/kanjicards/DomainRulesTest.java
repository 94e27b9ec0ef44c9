/*
 * Plain unit tests of three domain rules: how long the review period is at each mastery level, how
 * a flash card changes when it is marked known or forgotten, and how a KanjiDrawing groups points
 * into strokes and undoes them. Each test builds its own objects, so the tests share no state.
 */
package com.telvemex.kanjicards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.telvemex.kanji.KanjiDrawing;
import com.telvemex.kanji.KanjiDrawingPoint;
import com.telvemex.kanjicards.domain.FlashCard;
import com.telvemex.kanjicards.domain.ReviewPeriod;

import org.junit.Test;

public class DomainRulesTest {
    /**
     * The long literal makes HOUR and DAY long, so products such as 27 * DAY cannot overflow int.
     */
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    @Test
    public void reviewPeriodsGrowWithMasteryAndStopAtTheFifthLevel() {
        // Level 0 has no wait. Levels 1 to 5 wait 20 hours plus 0, 2, 6, 13 or 27 days. Any level
        // outside 0..5, such as 9 or -1, gets the level 5 period.
        assertEquals(0, ReviewPeriod.getLengthInMilliseconds(0));
        assertEquals(20 * HOUR, ReviewPeriod.getLengthInMilliseconds(1));
        assertEquals(2 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(2));
        assertEquals(6 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(3));
        assertEquals(13 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(4));
        assertEquals(27 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(5));
        assertEquals(27 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(9));
        assertEquals(27 * DAY + 20 * HOUR, ReviewPeriod.getLengthInMilliseconds(-1));
    }

    @Test
    public void onlyAnExpiredCardIsMarkedKnown() {
        // A fixed now keeps the expected expiry exact: level 2 becomes level 3, and the new expiry
        // is now plus the level 3 period of 6 days 20 hours.
        long now = 1000 * DAY;
        FlashCard<String, Character> due = new FlashCard<>(7, "day", '日', 2, now - 1);
        FlashCard<String, Character> known = due.markKnown(now);
        assertEquals(3, known.getMasteryLevel());
        assertEquals(now + 6 * DAY + 20 * HOUR, known.getExpirationDateUtcInMilliseconds());
        assertEquals(7, known.getUniqueId());
        // The new card expires in the future, so marking it again returns the same object;
        // due.markKnown(now - 1) also returns due itself, because at that instant an expiry of now
        // - 1 is not yet past.
        assertSame(known, known.markKnown(now + HOUR));
        assertSame(due, due.markKnown(now - 1));
    }

    @Test
    public void forgettingResetsTheLevelAndKeepsTheExpiry() {
        // Level 3 with expiry 5000 becomes level 0 with the expiry unchanged; a card already at
        // level 0 comes back as the same object.
        FlashCard<String, Character> card = new FlashCard<>(7, "day", '日', 3, 5000);
        FlashCard<String, Character> forgotten = card.markForgotten();
        assertEquals(0, forgotten.getMasteryLevel());
        assertEquals(5000, forgotten.getExpirationDateUtcInMilliseconds());
        assertSame(forgotten, forgotten.markForgotten());
    }

    @Test
    public void aPointAfterAnEndedOrUndoneStrokeStartsANewStroke() {
        // Points extend the open stroke until endCurrentStroke; the first point with no open
        // stroke creates one, so these two points make one stroke.
        KanjiDrawing drawing = new KanjiDrawing();
        drawing.addPointToCurrentStroke(KanjiDrawingPoint.newInstance(0, 0));
        drawing.addPointToCurrentStroke(KanjiDrawingPoint.newInstance(0.1f, 0.2f));
        assertEquals(1, drawing.getStrokeCount());
        drawing.endCurrentStroke();
        drawing.addPointToCurrentStroke(KanjiDrawingPoint.newInstance(0.3f, 0.3f));
        drawing.endCurrentStroke();
        assertEquals(2, drawing.getStrokeCount());

        // Undo removes the second stroke. The next point opens a fresh stroke rather than
        // reopening the first, which keeps its two points. Undo on an empty drawing leaves the
        // count at zero, as the third undo here shows.
        drawing.undoLastStroke();
        drawing.addPointToCurrentStroke(KanjiDrawingPoint.newInstance(-0.2f, 0.4f));
        assertEquals(2, drawing.getStrokeCount());
        assertEquals(2, drawing.getStrokes().get(0).getPoints().size());
        assertEquals(-0.2f, drawing.getStrokes().get(1).getPoints().get(0).getX(), 0);

        drawing.undoLastStroke();
        drawing.undoLastStroke();
        drawing.undoLastStroke();
        assertEquals(0, drawing.getStrokeCount());
    }
}
