/*
 * Fragment with two CardProgressBarViews for the current lesson: expired cards out of the lesson's
 * cards, and the lesson's cards out of all cards. It fetches StudyProgressStatistics from the
 * DatabaseManager for StudyManager's current lesson on create, on resume, and whenever
 * refreshStudyProgressStatistcs is called from outside. It pushes the numbers into the bars once
 * they exist.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.domain.StudyProgressStatistics;
import com.telvemex.kanjicards.storage.database.DatabaseManager;
import com.telvemex.kanjicards.ui.customViews.CardProgressBarView;

public class MainMenuStudyProgressFragment extends Fragment {
    private CardProgressBarView expiredProgressBar;
    private CardProgressBarView reviewedProgressBar;

    private StudyProgressStatistics studyProgressStatistics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the statistics before onCreateView runs, because updateProgressBarViews there
        // reads them without a null check.
        refreshStudyProgressStatistcs();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshStudyProgressStatistcs();
    }

    /**
     * Public so that other fragments can force a reload after progress changes.
     */
    public void refreshStudyProgressStatistcs() {
        DatabaseManager db = DatabaseManager.getInstance();

        this.studyProgressStatistics = db.getStudyProgressStatistics(StudyManager.getCurrentLesson());

        // Only touch the progress bars once they have been created in onCreateView.
        if(expiredProgressBar != null && reviewedProgressBar != null) {
            updateProgressBarViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_menu_fragment_study_progress, container, false);

        expiredProgressBar = (CardProgressBarView)view.findViewById(R.id.StudyProgressBarExpired);
        reviewedProgressBar = (CardProgressBarView)view.findViewById(R.id.StudyProgressBarReviewed);

        updateProgressBarViews();

        return view;
    }

    private void updateProgressBarViews() {
        // Each setter rebuilds the bar's label and invalidates the bar, so it redraws with the new
        // values.
        expiredProgressBar.setCurrentProgress(studyProgressStatistics.expiredCardCount);
        expiredProgressBar.setMaximumProgress(studyProgressStatistics.currentLessonCardCount);

        reviewedProgressBar.setCurrentProgress(studyProgressStatistics.currentLessonCardCount);
        reviewedProgressBar.setMaximumProgress(studyProgressStatistics.totalCardCount);
    }
}
