/*
 * Robolectric tests of the storage rules behind the kanji tables. They cover XML parsing of kanji
 * entries, filling the table twice, which cards count as expired or due up to the current lesson,
 * the floor on the stored lesson, and the due text in kanji list rows. Before each test the lesson
 * is set to 1 and populateKanjiTable runs, so every test sees a filled table. The fields share one
 * application context, the DatabaseManager singleton and one repository.
 */
package com.telvemex.kanjicards;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Xml;
import android.widget.TextView;

import com.telvemex.kanji.HeisigKanjiData;
import com.telvemex.kanji.KanjiCharacter;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.domain.StudyProgressStatistics;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.storage.repositories.impl.SqlliteFlashCardMasteryRepository;
import com.telvemex.kanjicards.storage.settings.SettingsManager;
import com.telvemex.kanjicards.ui.adapters.FlashCardArrayAdapter;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {
    private static final long HOUR = 60L * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager database = DatabaseManager.getInstance();
    private final SqlliteFlashCardMasteryRepository repository = new SqlliteFlashCardMasteryRepository();

    @Before
    public void fillTheKanjiTable() {
        StudyManager.setCurrentLesson(1);
        database.populateKanjiTable();
    }

    @Test
    public void kanjiListEntriesWithoutAKanjiAreDropped() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Three entries: one with no kanji tag, one with an empty kanji tag and one complete
        // entry; only the third survives parsing.
        parser.setInput(new StringReader("<list>"
                + "<kanjicharacter><heisignumber>1</heisignumber><keyword>none</keyword></kanjicharacter>"
                + "<kanjicharacter><heisignumber>2</heisignumber><kanji></kanji><keyword>empty</keyword></kanjicharacter>"
                + "<kanjicharacter><heisignumber>3</heisignumber><kanji>三</kanji><keyword>three</keyword>"
                + "<strokecount>3</strokecount><lessonnumber>1</lessonnumber></kanjicharacter></list>"));
        KanjiCharacter[] kanji = HeisigKanjiData.GetFromXML(parser);
        assertEquals(1, kanji.length);
        assertEquals('三', kanji[0].getKanji());
        // The unicode id compares equal to the kanji character itself.
        assertEquals('三', kanji[0].getUnicodeID());
        assertEquals(3, kanji[0].getHeisigNumber());
        assertEquals(3, kanji[0].getStrokeCount());
        assertEquals(1, kanji[0].getLessonNumber());
    }

    @Test
    public void fillingTheTableAgainAddsNoRow() {
        // A second fill after the one in @Before leaves 54 cards in total and 15 expired in lesson
        // 1.
        database.populateKanjiTable();
        assertEquals(54, database.getStudyProgressStatistics(3).totalCardCount);
        assertEquals(15, database.getExpiredKanjiCount(1));
    }

    @Test
    public void progressAndDueCardsCountOnlyExpiredCardsUpToTheLesson() {
        long now = StudyManager.getCurrentDateTimeUTCInMilliseconds();
        HeisigKanjiFlashCard[] lessonOne = database.getFlashCardsInLesson(1);
        // Card 0 is known with a future expiry. Card 1 is known, then forgotten, so it is at level
        // 0 with its expiry still ahead. Card 2 is stored at level 2 with an expiry one hour past.
        repository.addOrUpdate(lessonOne[0].markKnown(now));
        repository.addOrUpdate(lessonOne[1].markKnown(now).markForgotten());
        repository.addOrUpdate(new HeisigKanjiFlashCard(lessonOne[2].getAnswer(), 2, now - HOUR));

        StudyProgressStatistics statistics = database.getStudyProgressStatistics(1);
        assertEquals(54, statistics.totalCardCount);
        assertEquals(15, statistics.currentLessonCardCount);
        // Expired counts by expiry alone, so it is 15 minus cards 0 and 1, which is 13; card 2, an
        // hour past, is included.
        assertEquals(13, statistics.expiredCardCount);
        assertEquals(2, statistics.reviewedCardCount);
        // A forgotten card is due again at once, though its expiry is still ahead.
        assertEquals(14, database.getExpiredKanjiCount(1));
        // Study returns the 14 due cards up to the limit, so a limit of 5 returns 5.
        assertEquals(14, repository.getExpiredCardsForStudy(20).length);
        assertEquals(5, repository.getExpiredCardsForStudy(5).length);
        // Mastery reads the stored level: 0 for the forgotten card and 2 for card 2.
        assertEquals(0, database.getKanjiMastery(lessonOne[1].getAnswer().getUnicodeID()));
        assertEquals(2, database.getKanjiMastery(lessonOne[2].getAnswer().getUnicodeID()));

        // Lesson 2 adds its 19 new cards to the 14 due in lesson 1, giving 33 under a limit of 56.
        StudyManager.setCurrentLesson(2);
        assertEquals(33, repository.getExpiredCardsForStudy(56).length);
    }

    @Test
    public void storedLessonIsNeverBelowOne() {
        // A negative lesson such as -4 is stored as 1; a valid lesson such as 12 is kept.
        SettingsManager.setCurrentLesson(-4, context);
        assertEquals(1, SettingsManager.getCurrentLesson(context));
        SettingsManager.setCurrentLesson(12, context);
        assertEquals(12, SettingsManager.getCurrentLesson(context));
    }

    @Test
    public void kanjiRowsSayWhenACardIsDue() {
        long now = StudyManager.getCurrentDateTimeUTCInMilliseconds();
        KanjiCharacter day = database.getFlashCardsInLesson(1)[11].getAnswer();
        // Each expiry pairs with the text at the same index. A past expiry is due and under a
        // minute is "momentarily"; after that come whole minutes, whole hours, "tomorrow" at 36
        // hours and days beyond, so 75 hours shows 3 days. The added 999 ms show that partial
        // units round down.
        long[] expiries = {now - HOUR, now + 30 * 1000, now + 90 * 1000, now + 5 * 60 * 1000 + 999,
                now + 90 * 60 * 1000, now + 3 * HOUR + 999, now + 36 * HOUR, now + 75 * HOUR};
        String[] texts = {"Due for review", "Review momentarily", "Review in 1 minute", "Review in 5 minutes",
                "Review in 1 hour", "Review in 3 hours", "Review tomorrow", "Review in 3 days"};
        for (int i = 0; i < expiries.length; i++) {
            // A new adapter for each case renders a single level 2 card and reads the expiry text
            // from its row.
            FlashCardArrayAdapter adapter = new FlashCardArrayAdapter(context,
                    new HeisigKanjiFlashCard[] {new HeisigKanjiFlashCard(day, 2, expiries[i])});
            TextView row = adapter.getView(0, null, null).findViewById(R.id.kanjiListRowExpirationTextView);
            assertEquals(texts[i], row.getText().toString());
        }
    }
}
