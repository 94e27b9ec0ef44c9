/*
 * Runs a flash-card review from a StudySession by swapping fragments in two frames: a card frame
 * that flips between question and answer, and a button frame below it. ShowQuestion puts up the
 * drawing instructions and the question text. The first positive stroke count reported to
 * onStrokeCountChanged swaps in the show-answer button. onShowAnswerClicked flips to the answer
 * and the result buttons. The I-knew-it and forgotten handlers record the result and advance, and
 * the activity finishes once the session has no more cards. The visible side and the session state
 * are saved in the bundle so a recreated activity resumes on the same side.
 */
package com.telvemex.kanjicards.ui.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.IFlashCard;
import com.telvemex.kanjicards.domain.StudySession;
import com.telvemex.kanjicards.ui.fragments.ReviewAnswerCardFragment;
import com.telvemex.kanjicards.ui.fragments.ReviewDrawingInstructionsFragment;
import com.telvemex.kanjicards.ui.fragments.ReviewHandwritingFragment;
import com.telvemex.kanjicards.ui.fragments.ReviewQuestionCardFragment;
import com.telvemex.kanjicards.ui.fragments.ReviewResultButtonsFragment;
import com.telvemex.kanjicards.ui.fragments.ReviewShowAnswerButtonFragment;

public class ReviewActivity extends Activity {

	/**
	 * Bundle key under which the visible side is saved and restored.
	 */
	private final static String BUNDLE_PARAMETER_ISSHOWINGQUESTIONSIDE = "IsShowingQuestionSide";
	private StudySession CurrentStudySession;
	/**
	 * True while the question side is visible; the click handlers check it so each one acts only
	 * on its own side.
	 */
	private boolean isShowingQuestionSide = true;
	/**
	 * Keeps onStrokeCountChanged from replacing the button frame again on every later stroke once
	 * the show-answer button is up.
	 */
	private boolean isShowingShowAnswerButton = false;
	private ReviewAnswerCardFragment ChildAnswerCardFragment;
	private ReviewQuestionCardFragment ChildQuestionCardFragment;
	private ReviewShowAnswerButtonFragment ChildShowAnswerButtonFragment;
	private ReviewDrawingInstructionsFragment ChildShowDrawingInstructionsFragment;
	private ReviewResultButtonsFragment ChildResultButtonsFragment;
	private ReviewHandwritingFragment ChildHandwritingFragment;

	/**
	 * Starts a new review from any Context, with no extras.
	 */
	public static void Launch(Context context) {
		Intent intent = new Intent(context, ReviewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.review_activity);

		// After recreation both the visible side and the session come from the saved bundle;
		// otherwise a fresh session is built.
		if (savedInstanceState != null) {
			this.isShowingQuestionSide = savedInstanceState.getBoolean(BUNDLE_PARAMETER_ISSHOWINGQUESTIONSIDE);
			this.CurrentStudySession = new StudySession(this, savedInstanceState);
		} else {
			this.CurrentStudySession = new StudySession(this);
		}

		this.ChildAnswerCardFragment = new ReviewAnswerCardFragment();
		this.ChildQuestionCardFragment = new ReviewQuestionCardFragment();
		// The handwriting fragment is not created here; it is looked up by the tag "handwriting"
		// among fragments the fragment manager already holds.
		this.ChildHandwritingFragment = (ReviewHandwritingFragment) this.getFragmentManager().findFragmentByTag("handwriting");
		this.ChildResultButtonsFragment = new ReviewResultButtonsFragment();
		this.ChildShowAnswerButtonFragment = new ReviewShowAnswerButtonFragment();
		this.ChildShowDrawingInstructionsFragment = new ReviewDrawingInstructionsFragment();
		// Shows whichever side was visible before recreation, which is the question side for a
		// fresh start.
		if (isShowingQuestionSide)
			ShowQuestion();
		else
			ShowAnswer();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(BUNDLE_PARAMETER_ISSHOWINGQUESTIONSIDE, this.isShowingQuestionSide);
		// The session writes its own state next to the side flag so the restoring StudySession
		// constructor can read it back.
		this.CurrentStudySession.addToBundle(outState);
		super.onSaveInstanceState(outState);
	}

	private void ShowQuestion() {
		this.isShowingQuestionSide = true;
		final IFlashCard currentFlashCard = this.CurrentStudySession.getCurrentFlashCard();
		// A null current card means nothing is left to study, so the done message is shown instead
		// of a question.
		if (currentFlashCard == null)
			this.ShowSessionDone();
		else {
			this.showDrawingInstructions();
			final String questionText = ((HeisigKanjiFlashCard) currentFlashCard).getQuestion();
			// Card text sizes differ by content: 40 for the question, 120 for the answer glyph and
			// 20 for the done message.
			final float textSize = 40.0f;
			this.SetQuestionText(questionText, textSize);
		}
	}

	private void showDrawingInstructions() {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.button_slide_left_in, R.animator.button_vanish_immediately);
		ft.replace(R.id.ReviewActivityButtonFrame, this.ChildShowDrawingInstructionsFragment);
		ft.commit();
		// Cleared so that the next positive stroke count brings the show-answer button back.
		this.isShowingShowAnswerButton = false;
	}
	private void showShowAnswerButton() {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.button_slide_left_in, R.animator.button_vanish_immediately);
		ft.replace(R.id.ReviewActivityButtonFrame, this.ChildShowAnswerButtonFragment);
		ft.commit();
		this.isShowingShowAnswerButton = true;
	}
	
	/**
	 * Shows the show-answer button only while the question side is up and the button is not
	 * already showing; a count of zero leaves the drawing instructions in place.
	 */
	public void onStrokeCountChanged(int strokeCount){
		if(strokeCount > 0 && this.isShowingQuestionSide && ! this.isShowingShowAnswerButton)
			this.showShowAnswerButton();
	}

	private void ShowAnswer() {
		this.isShowingQuestionSide = false;
		// Reset here so that returning to the question side later starts again with the drawing
		// instructions.
		this.isShowingShowAnswerButton = false;
		final IFlashCard currentFlashCard = this.CurrentStudySession.getCurrentFlashCard();
		if (currentFlashCard == null)
			this.ShowSessionDone();
		else {

			FragmentTransaction ft = this.getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.button_slide_left_in, R.animator.button_vanish_immediately);
			// On the answer side the button frame holds the result buttons that lead to
			// onIKnewItClicked and onIdForgottenClicked.
			ft.replace(R.id.ReviewActivityButtonFrame, this.ChildResultButtonsFragment);
			ft.commit();

			final String answerText = String.valueOf(currentFlashCard.getAnswer());
			final float textSize = 120.0f;
			this.SetAnswerText(answerText, textSize);

		}

	}

	/**
	 * Removes the button fragments and puts the done message in the card frame, using the same
	 * path as question text.
	 */
	private void ShowSessionDone() {

		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.remove(this.ChildShowAnswerButtonFragment);
		ft.remove(this.ChildResultButtonsFragment);
		ft.commit();

		final String messageText = "There are no expired kanji to study";
		final float textSize = 20.0f;
		this.SetQuestionText(messageText, textSize);
	}

	private void SetQuestionText(String text, float textSize) {
		ReviewQuestionCardFragment questionCardFragment = ReviewQuestionCardFragment.newInstance(this.CurrentStudySession);
		// Text and size are added to the fragment's arguments before the commit, so they are in
		// place when the fragment is attached.
		questionCardFragment.getArguments().putString(ReviewQuestionCardFragment.PARAMETER_QUESTION_TEXT, text);
		questionCardFragment.getArguments().putFloat(ReviewQuestionCardFragment.PARAMETER_QUESTION_TEXT_SIZE, textSize);
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		// The four animators are enter, exit, pop-enter and pop-exit, so each replacement shows as
		// a card flip.
		ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
				R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		ft.replace(R.id.ReviewActivityQuestionAnswerFrame, questionCardFragment);
		ft.commit();

	}

	private void SetAnswerText(String text, float textSize) {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
				R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		ft.replace(R.id.ReviewActivityQuestionAnswerFrame,
				ReviewAnswerCardFragment.newInstance(this.CurrentStudySession));

		ft.commit();
	}

	/* Click handlers */
	public void onShowAnswerClicked(View view) {
		// Does nothing if the answer is already showing, so a repeated tap cannot flip the card
		// twice.
		if (this.isShowingQuestionSide)
			this.ShowAnswer();
	}

	public void onStopStudyingClicked(View view) {
		this.finish();
	}

	public void onIKnewItClicked(View view) {
		// Results are accepted only on the answer side, so a card cannot be marked before its
		// answer has been shown.
		if (!this.isShowingQuestionSide) {
			this.CurrentStudySession.markCurrentCardKnown();
			this.advanceToNextKanji();
		}
	}

	public void onIdForgottenClicked(View view) {
		if (!this.isShowingQuestionSide) {
			this.CurrentStudySession.markCurrentCardForgotten();
			this.advanceToNextKanji();
		}

	}

	public void onUndoStrokeClicked(View view) {
		this.ChildHandwritingFragment.undoLastStroke();
	}

	public void advanceToNextKanji() {

		// The drawing is cleared before moving on so the next question starts on an empty surface.
		this.ChildHandwritingFragment.clear();

		// advanceToNextFlashCard reports whether another card exists; when none is left the
		// activity closes rather than showing the done message.
		final boolean hasMoreCards = this.CurrentStudySession.advanceToNextFlashCard();
		if (hasMoreCards)
			this.ShowQuestion();
		else
			this.finish();
	}

}
