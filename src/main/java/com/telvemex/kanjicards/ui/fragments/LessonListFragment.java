/*
 * Fragment that shows a fixed list of 56 lessons and reports taps to its host activity, which must
 * implement OnFragmentInteractionListener. onAttach captures the host as that listener and
 * onDetach drops it. A tap records the chosen lesson and passes its 1-based number to
 * selectLesson. The chosen number is saved in the instance state and, when the view is recreated,
 * used to scroll the list back to that row.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvemex.kanjicards.R;

public class LessonListFragment extends Fragment {
    /**
     * Interface used by host {@link Activity}
     */
    public interface OnFragmentInteractionListener
    {
        void selectLesson(final int lessonNumber);
    }

    private static final String ARGUMENT_LESSON_NUMBER = "LessonNumber";

    /**
     * One label per lesson, filled in onCreateView as "Lesson 1" through "Lesson 56".
     */
    private String[] lessons = new String[56];
    private ListView lessonListView = null;
    private OnFragmentInteractionListener listeningActivity = null;

    /**
     * 1-based lesson number of the last tap; 0 until a row is tapped.
     */
    private int lessonNumber = 0;

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        try
        {
            this.listeningActivity = (OnFragmentInteractionListener)activity;
        }
        catch (final ClassCastException e)
        {
            // Rethrown with a message naming the activity, so a host that lacks the interface
            // fails at attach time rather than on the first tap.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        this.listeningActivity = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.lesson_list_fragment, container, false);

        for(int i = 0; i < lessons.length; i++)
        {
            lessons[i] = "Lesson " + String.valueOf(i + 1);
        }

        ArrayAdapter<String> lessonItemAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lessons);
        lessonListView = (ListView)view.findViewById(R.id.lessonListListView);
        lessonListView.setAdapter(lessonItemAdapter);
        lessonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lessonListView.setOnItemClickListener(new MenuItemClickListener());

        if (savedInstanceState != null)
        {
            this.lessonNumber = savedInstanceState.getInt(ARGUMENT_LESSON_NUMBER);
            // Rows are 0-based, so lesson 3 maps back to row 2.
            lessonListView.setSelection(lessonNumber - 1);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        outState.putInt(ARGUMENT_LESSON_NUMBER, this.lessonNumber);
        super.onSaveInstanceState(outState);
    }

    private class MenuItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final
        int position, final long id)
        {
            // Position 0 is lesson 1, so the same 1-based number is both saved and sent to the
            // host.
            lessonNumber = position + 1;
            listeningActivity.selectLesson(position + 1);
        }
    }
}
