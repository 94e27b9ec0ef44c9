/*
 * Builds list rows for an array of HeisigKanjiFlashCard. Each row shows the answer kanji in the
 * kanji typeface from FontManager, the question text as its keyword, a review-due phrase computed
 * from the card's expiration time against StudyManager's current UTC time, and a mastery label.
 */
package com.telvemex.kanjicards.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvemex.kanjicards.R;
import com.telvemex.kanjicards.domain.HeisigKanjiFlashCard;
import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.ui.fonts.FontManager;

public class FlashCardArrayAdapter extends ArrayAdapter<HeisigKanjiFlashCard> {

	public FlashCardArrayAdapter(Context context,
			HeisigKanjiFlashCard[] values) {
		super(context, R.layout.lesson_list_kanji_row_layout, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position; convertView is not reused.
		final LayoutInflater inflater = LayoutInflater.from(this.getContext());
		final View rowView = inflater.inflate(
				R.layout.lesson_list_kanji_row_layout, parent, false);
		final TextView kanjiTextView = (TextView) rowView
				.findViewById(R.id.kanjiListRowKanjiTextView);
		final TextView keywordTextView = (TextView) rowView
				.findViewById(R.id.kanjiListRowKeywordTextView);
		final TextView expirationTextView = (TextView) rowView
				.findViewById(R.id.kanjiListRowExpirationTextView);
		final TextView masteryTextView = (TextView) rowView
				.findViewById(R.id.kanjiListRowMasteryLevelTextView);

		// Obtain the flash card and fill the row with it
		final HeisigKanjiFlashCard flashCard = this.getItem(position);

		kanjiTextView.setText(String.valueOf(flashCard.getAnswer().getKanji()));

		Typeface kanjiTypeface = FontManager.getKanjiTypeface(this.getContext());
		kanjiTextView.setTypeface(kanjiTypeface);

		keywordTextView.setText(flashCard.getQuestion());

		expirationTextView.setText(this.getExpirationText(flashCard
				.getExpirationDateUtcInMilliseconds()));

		masteryTextView.setText(this.getMasteryText(flashCard.getMasteryLevel()));

		return rowView;
	}

	/**
	 * Levels below 1 give an empty label; level 3 gives "Mastery Level 3".
	 */
	private String getMasteryText(int masteryLevel) {
		String text;
		if (masteryLevel < 1)
			text = "";
		else
			text = "Mastery Level " + String.valueOf(masteryLevel);
		return text;
	}

	private String getExpirationText(long expirationDateUtcInMilliseconds) {
		String text;
		// A non-positive expiration time marks a card that has never been reviewed.
		if (expirationDateUtcInMilliseconds <= 0)
			text = "Never reviewed";
		else {

			// Both times are UTC milliseconds, so their difference is the time left until review.
			final long nowUtcInMilliseconds = StudyManager
					.getCurrentDateTimeUTCInMilliseconds();

			final long timeSpanInMilliseconds = expirationDateUtcInMilliseconds
					- nowUtcInMilliseconds;
			// Equal or past times count as due, so the span used below is always positive.
			if (expirationDateUtcInMilliseconds <= nowUtcInMilliseconds) {
				text = "Due for review";
			} else {

				// convert to number of minutes rounding down
				final long timeSpanInMinutes = timeSpanInMilliseconds / (1000 * 60);
				// convert to number of hours rounding down
				final long timeSpanInHours = timeSpanInMilliseconds
						/ (1000 * 60 * 60);
				// convert to number of days rounding down
				final long timeSpanInDays = timeSpanInMilliseconds
						/ (1000 * 60 * 60 * 24);

				// Integer division truncates, and the largest nonzero unit wins: 36 hours gives 1
				// day, so "Review tomorrow"; 5 hours gives "Review in 5 hours"; 90 minutes gives 1
				// hour, so "Review in 1 hour"; 40 seconds leaves every unit at 0, so "Review
				// momentarily".
				if (timeSpanInDays > 1)
					text = "Review in " + String.valueOf(timeSpanInDays)
							+ " days";
				else if (timeSpanInDays == 1)
					text = "Review tomorrow";
				else if (timeSpanInHours > 1)
					text = "Review in " + String.valueOf(timeSpanInHours)
							+ " hours";
				else if (timeSpanInHours == 1)
					text = "Review in 1 hour";
				else if (timeSpanInMinutes > 1)
					text = "Review in " + String.valueOf(timeSpanInMinutes)
							+ " minutes";
				else if (timeSpanInMinutes == 1)
					text = "Review in 1 minute";
				else
					text = "Review momentarily";
			}
		}
		return text;
	}

}
