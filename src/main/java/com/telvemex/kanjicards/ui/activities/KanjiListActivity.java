package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telvemex.kanjicards.ui.fragments.KanjiListFragment;

public class KanjiListActivity extends Activity
{
    private static String ARGUMENT_LESSON_NUMBER = "LessonNumber";
    private int lessonNumber;

	public static void launch(Context context, int lessonNumber)
	{
		Intent intent = new Intent(context, KanjiListActivity.class);
        intent.putExtra(ARGUMENT_LESSON_NUMBER, lessonNumber);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Try to read in the lesson number from the intent
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // Without the extra, lessonNumber stays 0.
            lessonNumber = extras.getInt(ARGUMENT_LESSON_NUMBER);
        }

		int orientation = this.getResources().getConfiguration().orientation;
		// In landscape nothing is added and the activity only finishes.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// if we are in landscape, just finish... it won't be filled in
			finish();
		}
		else
		{
			// Create the list fragment and add it as our sole content.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The fragment built by newInstance carries the lesson number and fills the whole
			// content area.
			ft.replace(android.R.id.content, KanjiListFragment.newInstance(lessonNumber));
			ft.commit();
		}
	}
}
