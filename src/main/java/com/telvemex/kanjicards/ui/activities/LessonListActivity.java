/*
 * Shows the lesson list and, when a lesson is picked, its kanji list. If the layout has a
 * kanjiListFrame, the kanji list goes into that frame on this screen; otherwise KanjiListActivity
 * is started. The selected lesson number is kept in the saved instance state and reapplied after
 * the activity is recreated, so the kanji list comes back too.
 */
package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.ui.fragments.KanjiListFragment;
import com.telvemex.kanjicards.ui.fragments.LessonListFragment;

public class LessonListActivity extends Activity implements LessonListFragment.OnFragmentInteractionListener
{
    private static final String ARGUMENT_LESSON_NUMBER = "LessonNumber";
    /**
     * A value of 0 means no lesson has been selected yet.
     */
    private int lessonNumber = 0;
    private LessonListFragment lessonListFragment;
    private KanjiListFragment kanjiListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The inflated layout decides whether kanjiListFrame exists, and with it which of the two
        // display paths selectLesson takes.
        setContentView(R.layout.lesson_list_activity);

        // add the Lesson List fragment
        lessonListFragment = new LessonListFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lessonListFrame, lessonListFragment);
        ft.commit();

        // Try to restore detail if we have it.
        if(savedInstanceState != null)
        {
            // Only a positive number is restored. With 0 nothing was selected, so no detail view
            // is rebuilt.
            lessonNumber = savedInstanceState.getInt(ARGUMENT_LESSON_NUMBER);
            if(lessonNumber > 0)
            {
                selectLesson(lessonNumber);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // This is written on every save, so recreation always finds the last lesson chosen by
        // selectLesson.
        outState.putInt(ARGUMENT_LESSON_NUMBER, lessonNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void selectLesson(int lessonNumber)
    {
        // Save off the number in case this gets destroyed later
        this.lessonNumber = lessonNumber;

        // If we don't have a Kanji list frame, invoke the
        // Kanji list activity for the desired fragment.
        View fragmentDetails = findViewById(R.id.kanjiListFrame);
        // A null frame means a single-pane layout. In that case the kanji list opens as a separate
        // activity, and KanjiListActivity finishes itself in landscape.
        if(fragmentDetails == null)
        {
            KanjiListActivity.launch(this, lessonNumber);
        }
        else
        {
            // The frame may be hidden until a lesson is chosen; it is made visible before the
            // fragment is placed into it.
            if(fragmentDetails.getVisibility() != View.VISIBLE)
            {
                fragmentDetails.setVisibility(View.VISIBLE);
            }
            // Display the Kanji list fragment
            kanjiListFragment = KanjiListFragment.newInstance(lessonNumber);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.kanjiListFrame, kanjiListFragment);
            ft.commit();
        }

    }
}
