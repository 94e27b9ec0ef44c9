/*
 * Fragment that lists the flash cards of one lesson. newInstance stores the lesson number in the
 * argument bundle, and onCreate reads it back. onCreateView then shows a "Lesson N Kanji" heading,
 * loads that lesson's cards from the DatabaseManager singleton and binds them to the list view
 * through a FlashCardArrayAdapter.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.ui.adapters.FlashCardArrayAdapter;

public class KanjiListFragment extends Fragment {
    /**
     * Filled by getFlashCardsInLesson each time the view is created.
     */
    private HeisigKanjiFlashCard[] flashCardsInLesson;
    private static final String ACTIVITY_PARAMETER_LESSON_NUMBER = "LessonNumber";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int lessonNumber = 0;

    public static KanjiListFragment newInstance(int lessonNumber) {
        KanjiListFragment returnFragment = new KanjiListFragment();

        // The lesson number goes into the arguments bundle rather than a constructor parameter,
        // because the framework restores arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(ACTIVITY_PARAMETER_LESSON_NUMBER, lessonNumber);
        returnFragment.setArguments(args);

        return returnFragment;
    }

    private void getFlashCardsInLesson(int lessonNumber) {
        DatabaseManager db = DatabaseManager.getInstance();
        this.flashCardsInLesson = db.getFlashCardsInLesson(lessonNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            this.lessonNumber = args.getInt(ACTIVITY_PARAMETER_LESSON_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lesson_list_fragment_kanji_list, container, false);

        TextView lessonNumberTextView = (TextView)view.findViewById(R.id.kanjiListLessonNumberTextView);
        lessonNumberTextView.setText("Lesson " + String.valueOf(lessonNumber) + " Kanji");

        // Get list of Kanji
        getFlashCardsInLesson(lessonNumber);

        // Attach our list of Kanji to the list view
        ListView listView = (ListView) view.findViewById(R.id.kanjiListListView);
        // The adapter is built from the array fetched just above, so each new view reflects the
        // current database contents.
        listView.setAdapter(new FlashCardArrayAdapter(getActivity(), this.flashCardsInLesson));

        return view;
    }
}
