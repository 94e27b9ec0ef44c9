/*
 * Robolectric tests of the review screen, each started from the main menu's "Review cards" at
 * lesson 1. drawStroke feeds a three-point stroke to the handwriting pad as real MotionEvents.
 * answer draws a stroke, reveals the card and grades it. shownCard maps the shown keyword back to
 * the stored card. The tests cover a full 15-card session including a rotation, the pad's stroke
 * count and undo, and the typeface chosen by each kanji font setting.
 */
package com.telvemex.kanjicards;

import static com.telvemex.kanjicards.StartApp.click;
import static com.telvemex.kanjicards.StartApp.follow;
import static com.telvemex.kanjicards.StartApp.idle;
import static com.telvemex.kanjicards.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvemex.kanji.KanjiCharacter;
import com.telvemex.kanji.KanjiDrawingInputView;
import com.telvemex.kanjicards.domain.IFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.storage.repositories.impl.SqlliteFlashCardMasteryRepository;
import com.telvemex.kanjicards.storage.settings.SettingsManager;
import com.telvemex.kanjicards.ui.activities.MainMenuActivity;
import com.telvemex.kanjicards.ui.activities.ReviewActivity;
import com.telvemex.kanjicards.ui.fonts.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Set before every test by launching the app, so each test begins at the main menu.
     */
    private MainMenuActivity mainMenu;

    @Before
    public void startAtLessonOne() {
        StudyManager.setCurrentLesson(1);
        mainMenu = launch().get();
    }

    private ActivityController<ReviewActivity> startReview() {
        click(mainMenu, "Review cards");
        return follow(mainMenu, ReviewActivity.class);
    }

    /**
     * Returns null instead of failing when the view is not in the current layout, which lets tests
     * tell which side of the card is shown.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void drawStroke(Activity review) {
        View pad = review.findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        long time = SystemClock.uptimeMillis();
        // Pad coordinates in pixels: a down, two moves and an up at the last point make exactly
        // one stroke.
        float[][] points = {{40, 40}, {80, 60}, {120, 90}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share the down time, and event times rise by 1 ms so the pad receives
            // them in order.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, points[i][0], points[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 3, MotionEvent.ACTION_UP, 120, 90, 0));
        idle();
    }

    private static void answer(Activity review, String result) {
        drawStroke(review);
        click(review, "Show answer");
        click(review, result);
    }

    /** The card that is asked, found by the keyword that the screen shows. */
    private static IFlashCard shownCard(Activity review) {
        // Only lessons 1 to 3 are searched. The match is reloaded from the repository by id, so
        // its mastery and expiry are the stored values.
        String keyword = text(review, R.id.ReviewQuestionText);
        for (int lesson = 1; lesson <= 3; lesson++) {
            for (IFlashCard card : DatabaseManager.getInstance().getFlashCardsInLesson(lesson)) {
                if (card.getQuestion().equals(keyword)) {
                    return new SqlliteFlashCardMasteryRepository().getFlashCardById(card.getUniqueId());
                }
            }
        }
        // A keyword found in none of those lessons fails the test.
        throw new AssertionError("not a card: " + keyword);
    }

    @Test
    public void reviewRunsThroughTheExpiredCards() {
        ActivityController<ReviewActivity> controller = startReview();
        ReviewActivity review = controller.get();
        // Lesson 1's 15 expired cards make a session of 15.
        assertEquals("1 of 15", text(review, R.id.ReviewQuestionCardSessionProgressTextView));
        IFlashCard first = shownCard(review);
        // The "Show answer" button stays absent until a stroke is drawn.
        assertNull(review.findViewById(R.id.ReviewActivitySeeAnswerButton));

        drawStroke(review);
        click(review, "Show answer");
        String kanji = String.valueOf(((KanjiCharacter) first.getAnswer()).getKanji());
        assertEquals(kanji, text(review, R.id.ReviewAnswerText));
        TextView answer = review.findViewById(R.id.ReviewAnswerText);
        assertSame(FontManager.getKanjiTypeface(review), answer.getTypeface());

        // A rotation keeps the card and the side shown, and on its side the answer shows whole.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();
        review = controller.get();
        assertEquals(kanji, text(review, R.id.ReviewAnswerText));
        assertEquals("1 of 15", text(review, R.id.ReviewAnswerCardSessionProgressTextView));
        answer = review.findViewById(R.id.ReviewAnswerText);
        TextView progress = review.findViewById(R.id.ReviewAnswerCardSessionProgressTextView);
        // Each text view must be at least as tall as its laid-out text, and the progress text must
        // end inside its parent, so nothing is clipped.
        assertTrue(answer.getHeight() >= answer.getLayout().getHeight()
                && progress.getHeight() >= progress.getLayout().getHeight()
                && progress.getBottom() <= ((View) progress.getParent()).getHeight());

        // Bounds the expiry. Marking a level 0 card known gives level 1 and a 20-hour period, so
        // the stored expiry lies between the times before and after the click, plus 20 hours.
        long before = StudyManager.getCurrentDateTimeUTCInMilliseconds();
        click(review, "I knew it");
        IFlashCard known = new SqlliteFlashCardMasteryRepository().getFlashCardById(first.getUniqueId());
        assertEquals(1, known.getMasteryLevel());
        long twentyHours = 20L * 60 * 60 * 1000;
        assertTrue(known.getExpirationDateUtcInMilliseconds() >= before + twentyHours);
        assertTrue(known.getExpirationDateUtcInMilliseconds() <= StudyManager.getCurrentDateTimeUTCInMilliseconds() + twentyHours);
        assertEquals("2 of 15", text(review, R.id.ReviewQuestionCardSessionProgressTextView));

        IFlashCard second = shownCard(review);
        answer(review, "I forgot");
        // Forgetting a card stores mastery level 0.
        assertEquals(0, new SqlliteFlashCardMasteryRepository().getFlashCardById(second.getUniqueId()).getMasteryLevel());

        // Cards 3 to 15 are all marked known; after the 15th the activity finishes.
        for (int card = 3; card <= 15; card++) {
            assertEquals(card + " of 15", text(review, R.id.ReviewQuestionCardSessionProgressTextView));
            answer(review, "I knew it");
        }
        assertTrue(review.isFinishing());

        // The forgotten card is due again; once it is known too, none is.
        review = startReview().get();
        // Only the forgotten card is due again, because a forgotten card counts as expired at
        // once.
        assertEquals("1 of 1", text(review, R.id.ReviewQuestionCardSessionProgressTextView));
        answer(review, "I knew it");
        review = startReview().get();
        // With nothing due, the question text shows a message at a text size of 20, and "Stop"
        // closes the screen.
        assertEquals("There are no expired kanji to study", text(review, R.id.ReviewQuestionText));
        assertEquals(20f, ((TextView) review.findViewById(R.id.ReviewQuestionText)).getTextSize(), 0f);
        click(review, "Stop");
        assertTrue(review.isFinishing());
    }

    @Test
    public void handwritingPadCountsUndoesAndClearsStrokes() {
        ReviewActivity review = startReview().get();
        KanjiDrawingInputView pad = review.findViewById(R.id.ReviewQuestionKanjiDrawingInputView);
        // Two strokes set the count to 2 in the stroke-count label and make the "Show answer"
        // button appear.
        drawStroke(review);
        drawStroke(review);
        assertEquals(2, pad.getStrokeCount());
        assertEquals("2", text(review, R.id.HandwritingFragmentStrokeCountTextView));
        assertNotNull(review.findViewById(R.id.ReviewActivitySeeAnswerButton));

        // Undo drops one stroke. Grading the card clears the pad for the next card, so the count
        // returns to 0 and the button hides again.
        click(review, "Undo");
        assertEquals("1", text(review, R.id.HandwritingFragmentStrokeCountTextView));

        click(review, "Show answer");
        click(review, "I knew it");
        assertEquals(0, pad.getStrokeCount());
        assertEquals("0", text(review, R.id.HandwritingFragmentStrokeCountTextView));
        assertNull(review.findViewById(R.id.ReviewActivitySeeAnswerButton));
    }

    @Test
    public void kanjiFontSettingChoosesTheTypeface() {
        // On a fresh start, an unset font number 0 falls back to the stroke order font.
        ReflectionHelpers.setStaticField(FontManager.class, "_currentKanjiTypeface", null);
        // FontManager keeps the typeface and font number in static fields; clearing both forces a
        // fresh lookup in this test.
        ReflectionHelpers.setStaticField(FontManager.class, "_currentKanjiFontNumber", 0);
        SettingsManager.setKanjiFont(0, RuntimeEnvironment.getApplication());
        Typeface fallback = FontManager.getKanjiTypeface(mainMenu);
        assertNotNull(fallback);
        assertEquals("fonts/KanjiStrokeOrders_v4.001.ttf", shadowOf(fallback).getFontDescription().getFamilyName());
        // Setting 1 selects the mplus-1p-regular file and setting 2 the stroke-order file again;
        // each change is picked up without clearing the static fields.
        SettingsManager.setKanjiFont(1, RuntimeEnvironment.getApplication());
        assertEquals("fonts/mplus-1p-regular.ttf",
                shadowOf(FontManager.getKanjiTypeface(mainMenu)).getFontDescription().getFamilyName());
        SettingsManager.setKanjiFont(2, RuntimeEnvironment.getApplication());
        assertEquals("fonts/KanjiStrokeOrders_v4.001.ttf",
                shadowOf(FontManager.getKanjiTypeface(mainMenu)).getFontDescription().getFamilyName());
    }
}
