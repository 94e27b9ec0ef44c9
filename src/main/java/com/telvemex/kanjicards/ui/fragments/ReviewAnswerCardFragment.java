/*
 * Fragment that shows the answer side of the current review card together with the session
 * position. newInstance copies the current card's answer kanji as a string, the session card count
 * and the current 0-based index into the argument bundle. onCreate reads them into fields, and
 * onCreateView renders the kanji in the font chosen by FontManager along with an "N of M" progress
 * line.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudySession;
import com.telvemex.kanjicards.ui.fonts.FontManager;

public class ReviewAnswerCardFragment extends Fragment {
    private static final String PARAMETER_QUESTION_ANSWER_TEXT = "ReviewAnswerCardAnswerText";
    private static final String PARAMETER_STUDYSESSION_CARDCOUNT = "ReviewAnswerCardStudySessionCardCount";
    private static final String PARAMETER_STUDYSESSION_CURRENTCARDINDEX = "ReviewAnswerCardStudySessionCurrentCardIndex";

    private static Typeface typeface = null;
    private String AnswerText;
    private int StudySessionCardCount;
    private int StudySessionCurrentCardIndex;

    public static ReviewAnswerCardFragment newInstance(StudySession studySession) {
        ReviewAnswerCardFragment fragment = new ReviewAnswerCardFragment();
        Bundle args = new Bundle();
        // The cast requires the session's current card to be a HeisigKanjiFlashCard;
        // String.valueOf turns the kanji into the string stored in the bundle.
        args.putString(PARAMETER_QUESTION_ANSWER_TEXT, String.valueOf(((HeisigKanjiFlashCard)studySession.getCurrentFlashCard()).getAnswer().getKanji()));
        args.putInt(PARAMETER_STUDYSESSION_CARDCOUNT, studySession.getFlashCardCount());
        args.putInt(PARAMETER_STUDYSESSION_CURRENTCARDINDEX, studySession.getCurrentFlashCardIndex());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: null text, and zero count and index.
        if (args != null) {
            this.AnswerText = args.getString(PARAMETER_QUESTION_ANSWER_TEXT);
            this.StudySessionCardCount = args.getInt(PARAMETER_STUDYSESSION_CARDCOUNT);
            this.StudySessionCurrentCardIndex = args.getInt(PARAMETER_STUDYSESSION_CURRENTCARDINDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_fragment_answer_card, container, false);
        TextView answerTextView = (TextView)view.findViewById(R.id.ReviewAnswerText);
        TextView progressTextView = (TextView)view.findViewById(R.id.ReviewAnswerCardSessionProgressTextView);

        // With no answer text, the answer view keeps whatever the layout defines.
        if(this.AnswerText != null) {
            answerTextView.setTypeface(FontManager.getKanjiTypeface(getActivity()));
            answerTextView.setText(this.AnswerText);
        }

        // The index is 0-based, so index 0 of a 10-card session reads "1 of 10".
        progressTextView.setText(String.valueOf(StudySessionCurrentCardIndex + 1) + " of " + String.valueOf(StudySessionCardCount));

        return view;
    }
}
