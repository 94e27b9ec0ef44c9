/*
 * Lets the user choose the current lesson from a spinner that starts on the lesson StudyManager
 * holds. The choice is written back to StudyManager when OK is pressed and again whenever the
 * activity pauses.
 */
package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.StudyManager;

public class SelectLessonActivity extends Activity {
	private Spinner selectLessonSpinner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_lesson_activity);
		
		final int currentLesson = StudyManager.getCurrentLesson();
		
		this.selectLessonSpinner = (Spinner) this
				.findViewById(R.id.studyMaterialLessonSpinner);
		// Spinner positions start at 0 and lessons at 1, so lesson 1 selects position 0.
		selectLessonSpinner.setSelection(currentLesson - 1);

	}

	public void onOkButtonClicked(View view) {
		this.updateStudyMaterial();
		this.finish();
	}

	private void updateStudyMaterial() {
		final String selectedLesson = (String) selectLessonSpinner.getSelectedItem();
		// the lesson number is taken from the last two characters of the item
		final int lessonNumber = Integer.parseInt(selectedLesson.substring(selectedLesson.length()-2, selectedLesson.length()));
		// For example, an item ending in "07" gives lesson 7; the item must end in two digits or
		// parseInt throws NumberFormatException.
		StudyManager.setCurrentLesson(lessonNumber);

	}

	@Override
    protected void onPause() { 
    	// Saving on pause keeps the selection even when the screen is left without OK; after OK,
    	// finish leads to a pause, so the same lesson is written twice.
    	this.updateStudyMaterial();
        super.onPause();
    }

}
