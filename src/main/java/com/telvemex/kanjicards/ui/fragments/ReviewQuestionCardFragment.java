/*
 * Shows one review question with a progress line such as "3 of 10". newInstance copies the
 * question text, the zero-based current card index and the card count from a StudySession into the
 * arguments bundle. onCreate reads them back into fields, and onCreateView writes them into the
 * inflated layout. Because the values travel as arguments, the framework can rebuild the fragment
 * without the session.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudySession;

public class ReviewQuestionCardFragment extends Fragment {

    public static final String PARAMETER_QUESTION_TEXT = "QuestionText";
    public static final String PARAMETER_QUESTION_TEXT_SIZE = "QuestionTextSize";
    private static final String PARAMETER_STUDYSESSION_CURRENTCARDINDEX = "ReviewAnswerCardStudySessionCurrentCardIndex";
    private static final String PARAMETER_STUDYSESSION_CARDCOUNT = "ReviewAnswerCardStudySessionCardCount";

    private String QuestionText = "";
    private float QuestionTextSize;
    private int StudySessionCurrentCardIndex;
    private int StudySessionCardCount;

    public ReviewQuestionCardFragment() {
        // Required empty public constructor
    }

    public static ReviewQuestionCardFragment newInstance(StudySession studySession) {
        ReviewQuestionCardFragment fragment = new ReviewQuestionCardFragment();
        Bundle args = new Bundle();

        // With no cards, a placeholder question and index -1 are stored, so the progress line
        // reads -1 + 1, that is "0 of 0".
        if(studySession.getFlashCardCount() > 0) {
            // The current card must be a HeisigKanjiFlashCard; any other type makes this cast
            // throw ClassCastException.
            String questionText = ((HeisigKanjiFlashCard)studySession.getCurrentFlashCard()).getQuestion();
            args.putString(PARAMETER_QUESTION_TEXT, questionText);
            args.putInt(PARAMETER_STUDYSESSION_CURRENTCARDINDEX, studySession.getCurrentFlashCardIndex());
        } else {
            args.putString(PARAMETER_QUESTION_TEXT, "No cards are due for review");
            args.putInt(PARAMETER_STUDYSESSION_CURRENTCARDINDEX, -1);
        }

        args.putInt(PARAMETER_STUDYSESSION_CARDCOUNT, studySession.getFlashCardCount());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments are null when setArguments was never called; the fields then keep their
        // defaults, and the progress line reads "1 of 0".
        if (arguments != null) {
            QuestionText = arguments.getString(PARAMETER_QUESTION_TEXT);
            // newInstance never stores a size, so getFloat returns its 0 default here unless a
            // caller adds the key itself.
            QuestionTextSize = arguments.getFloat(PARAMETER_QUESTION_TEXT_SIZE);
            StudySessionCardCount = arguments.getInt(PARAMETER_STUDYSESSION_CARDCOUNT);
            StudySessionCurrentCardIndex = arguments.getInt(PARAMETER_STUDYSESSION_CURRENTCARDINDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.review_fragment_question_card, container, false);
        TextView questionTextView = (TextView) view.findViewById(R.id.ReviewQuestionText);
        TextView questionCardSessionProgressTextView = (TextView) view.findViewById(R.id.ReviewQuestionCardSessionProgressTextView);

        // getString returns null when the text key is missing, and the layout's own text is then
        // kept.
        if(QuestionText != null) {
            questionTextView.setText(QuestionText);
        }
        // Without a size argument, the layout's text size is left as it is.
        if(QuestionTextSize > 0) {
            questionTextView.setTextSize(QuestionTextSize);
        }

        // The index is zero-based, so index 2 in a session of 10 cards shows "3 of 10".
        questionCardSessionProgressTextView.setText(String.valueOf(StudySessionCurrentCardIndex + 1) + " of " + String.valueOf(StudySessionCardCount));
        return view;
    }
}
