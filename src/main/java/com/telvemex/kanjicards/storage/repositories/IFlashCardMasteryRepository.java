package com.telvemex.kanjicards.storage.repositories;

import com.telvemex.kanjicards.domain.IFlashCard;

/**
 * Storage for per-card study progress. addOrUpdate must accept both a card that has never been
 * stored and one that already has a mastery record.
 */
public interface IFlashCardMasteryRepository
{

	/// <summary>
	/// Adds or updates the specified FlashCard mastery info.
	/// </summary>
	/// <param name="flashCardToAdd">The flash card</param>
	public void addOrUpdate(IFlashCard flashCardToAdd);

	/// <summary>
	/// Retrieves expired FlashCards for study.
	/// </summary>
	/// <param name="count">The number of FlashCards to be retrieved up to the maximum number of expired cards</param>
	/// <returns>The list of FlashCards expired; otherwise, null or empty list.</returns>
	public IFlashCard[] getExpiredCardsForStudy(int count);

	/// <summary>
	/// Gets the card associated with the Id.
	/// </summary>
	/// <param name="cardId">The card Id.</param>
	/// <returns>The FlashCard; otherwise, null.</returns>
	public IFlashCard getFlashCardById(long cardId);
}
