/*
 * Robolectric tests that drive the app from its main menu through StartApp's launch, follow, click
 * and idle helpers. They check the progress bars, the navigation drawer, lesson choice, the kanji
 * list in both orientations, progress reset and the about screen. The current lesson is static
 * StudyManager state, so @Before sets it to 1 and no earlier test changes what is counted. Each
 * test launches the app afresh. Private helpers read a progress bar as "current / maximum", read
 * text from a view or its first child, and open options through the activity's own
 * onCreateOptionsMenu.
 */
package com.telvemex.kanjicards;

import static com.telvemex.kanjicards.StartApp.click;
import static com.telvemex.kanjicards.StartApp.follow;
import static com.telvemex.kanjicards.StartApp.frame;
import static com.telvemex.kanjicards.StartApp.idle;
import static com.telvemex.kanjicards.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvemex.kanji.KanjiCharacter;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.storage.repositories.impl.SqlliteFlashCardMasteryRepository;
import com.telvemex.kanjicards.ui.activities.AboutInfoActivity;
import com.telvemex.kanjicards.ui.activities.KanjiListActivity;
import com.telvemex.kanjicards.ui.activities.LessonListActivity;
import com.telvemex.kanjicards.ui.activities.MainMenuActivity;
import com.telvemex.kanjicards.ui.activities.SelectLessonActivity;
import com.telvemex.kanjicards.ui.customViews.CardProgressBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void startAtLessonOne() {
        StudyManager.setCurrentLesson(1);
    }

    /**
     * Joins both values into one string so a single assertEquals checks the current and maximum
     * counts.
     */
    private static String bar(MainMenuActivity mainMenu, int id) {
        CardProgressBarView bar = mainMenu.findViewById(id);
        return bar.getCurrentProgress() + " / " + bar.getMaximumProgress();
    }

    /**
     * Reads text starting from the activity's view with the given id.
     */
    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id), 0);
    }

    /**
     * An id of 0 means the view itself. When the found view is a ViewGroup, the text is read from
     * its first child, which must be a TextView or the cast fails.
     */
    private static String text(View view, int id) {
        View found = id == 0 ? view : view.findViewById(id);
        if (found instanceof ViewGroup) {
            found = ((ViewGroup) found).getChildAt(0);
        }
        return ((TextView) found).getText().toString();
    }

    /** The options menu as the action bar builds it, through onCreateOptionsMenu. */
    private static void chooseOption(MainMenuActivity mainMenu, int itemId) {
        // The PopupMenu is never shown; it only supplies an empty Menu for onCreateOptionsMenu to
        // fill.
        Menu menu = new PopupMenu(mainMenu, mainMenu.getWindow().getDecorView()).getMenu();
        assertTrue(mainMenu.onCreateOptionsMenu(menu));
        // Three options are expected; the tests choose action_kanji_list, action_reset_progress
        // and action_about_info from them.
        assertEquals(3, menu.size());
        // Runs the activity's item handling as a tap would; idle then lets any screen start or
        // dialog it queued take effect.
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void startFillsTheKanjiTableAndShowsProgress() {
        MainMenuActivity mainMenu = launch().get();

        // Launching fills the kanji table. Lesson 1 holds 15 cards, and the first answer is 一 with
        // keyword "one", Heisig number 1 and one stroke.
        HeisigKanjiFlashCard[] lessonOne = DatabaseManager.getInstance().getFlashCardsInLesson(1);
        assertEquals(15, lessonOne.length);
        KanjiCharacter first = lessonOne[0].getAnswer();
        assertEquals('一', first.getKanji());
        assertEquals("one", first.getHeisigKeyword());
        assertEquals(1, first.getHeisigNumber());
        assertEquals(1, first.getStrokeCount());
        assertEquals(3, DatabaseManager.getInstance().getFlashCardsInLesson(3)[0].getAnswer().getLessonNumber());

        // At lesson 1 with nothing reviewed, all 15 lesson-one cards are expired; the second bar
        // shows 15 against 54, the total card count in the statistics.
        assertEquals("15 / 15", bar(mainMenu, R.id.StudyProgressBarExpired));
        assertEquals("15 / 54", bar(mainMenu, R.id.StudyProgressBarReviewed));
    }

    @Test
    public void drawerToggleOpensTheScreensList() {
        MainMenuActivity mainMenu = launch().get();
        // Imitates the action bar's home button, which toggles the drawer; frame draws once so the
        // drawer's slide completes.
        shadowOf(mainMenu).clickMenuItem(android.R.id.home);
        frame(mainMenu);
        assertTrue(mainMenu.drawerLayout.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, the action bar title reads "Menu".
        assertEquals("Menu", mainMenu.getActionBar().getTitle());

        // The drawer list is the DrawerLayout's second child; its five rows match the five screens
        // built by the drawer fragment.
        ListView screens = (ListView) mainMenu.drawerLayout.getChildAt(1);
        assertEquals(5, screens.getCount());
        // One tap on "About" must both start the about screen and close the drawer.
        click(mainMenu, "About");
        assertEquals(AboutInfoActivity.class.getName(),
                shadowOf(mainMenu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(mainMenu.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void chosenLessonSetsWhatIsCounted() {
        ActivityController<MainMenuActivity> mainMenu = launch();
        // "Choose lesson" opens SelectLessonActivity; its spinner lists 56 lessons with two-digit
        // labels and starts on the current lesson.
        click(mainMenu.get(), "Choose lesson");
        ActivityController<SelectLessonActivity> select = follow(mainMenu.get(), SelectLessonActivity.class);
        Spinner lessons = select.get().findViewById(R.id.studyMaterialLessonSpinner);
        assertEquals(56, lessons.getCount());
        assertEquals("Lesson 01", lessons.getSelectedItem());

        // Position 2 is the third entry, so OK stores lesson 3 and finishes the screen.
        lessons.setSelection(2);
        click(select.get(), "OK");
        assertTrue(select.get().isFinishing());
        assertEquals(3, StudyManager.getCurrentLesson());
        // Pausing and resuming recounts the bars. With lessons 1 to 3 counted, all 54 cards are
        // expired, and the repository's study query with a limit of 100 also returns 54.
        mainMenu.pause().resume();
        assertEquals("54 / 54", bar(mainMenu.get(), R.id.StudyProgressBarExpired));
        assertEquals(54, new SqlliteFlashCardMasteryRepository().getExpiredCardsForStudy(100).length);

        // Reopened, it shows the stored lesson; leaving it without OK keeps what is selected.
        click(mainMenu.get(), "Choose lesson");
        select = follow(mainMenu.get(), SelectLessonActivity.class);
        lessons = select.get().findViewById(R.id.studyMaterialLessonSpinner);
        assertEquals("Lesson 03", lessons.getSelectedItem());
        // Position 1 is lesson 2. Pausing the screen alone stores it, so the current lesson
        // changes without OK being pressed.
        lessons.setSelection(1);
        select.pause();
        assertEquals(2, StudyManager.getCurrentLesson());
    }

    @Test
    public void kanjiListOpensALessonsKanjiOnItsOwnScreen() {
        MainMenuActivity mainMenu = launch().get();
        // Card index 1 (二) is marked known at the current time, which gives it mastery level 1 and
        // an expiry 20 hours ahead before the list opens.
        new SqlliteFlashCardMasteryRepository().addOrUpdate(
                DatabaseManager.getInstance().getFlashCardsInLesson(1)[1].markKnown(StudyManager.getCurrentDateTimeUTCInMilliseconds()));
        chooseOption(mainMenu, R.id.action_kanji_list);
        LessonListActivity lessonList = follow(mainMenu, LessonListActivity.class).get();
        ListView lessons = lessonList.findViewById(R.id.lessonListListView);
        // There are 56 lesson rows, and the last one, at position 55, is "Lesson 56".
        assertEquals(56, lessons.getCount());
        assertEquals("Lesson 56", lessons.getItemAtPosition(55));

        // In portrait, tapping a lesson row starts KanjiListActivity for that lesson.
        click(lessonList, "Lesson 1");
        KanjiListActivity kanjiList = follow(lessonList, KanjiListActivity.class).get();
        assertEquals("Lesson 1 Kanji", text(kanjiList, R.id.kanjiListLessonNumberTextView));
        ListView kanji = kanjiList.findViewById(R.id.kanjiListListView);
        assertEquals(15, kanji.getCount());
        View known = kanji.getAdapter().getView(1, null, kanji);
        assertEquals("二", text(known, R.id.kanjiListRowKanjiTextView));
        assertEquals("two", text(known, R.id.kanjiListRowKeywordTextView));
        // An expiry 20 hours ahead shows as 19 hours, because some milliseconds have passed and
        // the shown hours are whole, rounded down.
        assertEquals("Review in 19 hours", text(known, R.id.kanjiListRowExpirationTextView));
        assertEquals("Mastery Level 1", text(known, R.id.kanjiListRowMasteryLevelTextView));
        // Card 0 has no stored mastery, so it reads "Never reviewed" and its mastery text is
        // empty.
        View neverReviewed = kanji.getAdapter().getView(0, null, kanji);
        assertEquals("Never reviewed", text(neverReviewed, R.id.kanjiListRowExpirationTextView));
        assertEquals("", text(neverReviewed, R.id.kanjiListRowMasteryLevelTextView));
    }

    /**
     * The land qualifier selects the two-pane layout. Tapping a lesson fills the kanji list inside
     * LessonListActivity and starts no activity; lesson 2 holds 19 kanji.
     */
    @Test
    @Config(qualifiers = "land")
    public void kanjiListFillsTheSidePaneInLandscape() {
        MainMenuActivity mainMenu = launch().get();
        chooseOption(mainMenu, R.id.action_kanji_list);
        LessonListActivity lessonList = follow(mainMenu, LessonListActivity.class).get();
        click(lessonList, "Lesson 2");
        assertNull(shadowOf(lessonList).getNextStartedActivity());
        assertEquals("Lesson 2 Kanji", text(lessonList, R.id.kanjiListLessonNumberTextView));
        ListView kanji = lessonList.findViewById(R.id.kanjiListListView);
        assertEquals(19, kanji.getCount());
    }

    @Test
    public void resetProgressAsksFirstAndRefreshesTheMenu() {
        ActivityController<MainMenuActivity> controller = launch();
        // Marking 一 known puts it out of the expired set, so after a pause and resume the first
        // bar drops from 15 to 14 of 15.
        new SqlliteFlashCardMasteryRepository().addOrUpdate(
                DatabaseManager.getInstance().getFlashCardsInLesson(1)[0].markKnown(StudyManager.getCurrentDateTimeUTCInMilliseconds()));
        MainMenuActivity mainMenu = controller.pause().resume().get();
        assertEquals("14 / 15", bar(mainMenu, R.id.StudyProgressBarExpired));

        // The negative button cancels, so the mastery of 一 stays at 1 and the bar is unchanged.
        chooseOption(mainMenu, R.id.action_reset_progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, DatabaseManager.getInstance().getKanjiMastery('一'));
        assertEquals("14 / 15", bar(mainMenu, R.id.StudyProgressBarExpired));

        // The positive button resets progress: 一 returns to mastery 0, and the menu refreshes to
        // 15 / 15 without a pause and resume.
        chooseOption(mainMenu, R.id.action_reset_progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DatabaseManager.getInstance().getKanjiMastery('一'));
        assertEquals("15 / 15", bar(mainMenu, R.id.StudyProgressBarExpired));
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainMenuActivity mainMenu = launch().get();
        chooseOption(mainMenu, R.id.action_about_info);
        AboutInfoActivity about = follow(mainMenu, AboutInfoActivity.class).get();
        // android.R.id.content is the frame that holds the layout; text() reads its first child,
        // which must be the TextView showing about_activity_text.
        assertEquals(about.getString(R.string.about_activity_text), text(about, android.R.id.content));
    }
}
