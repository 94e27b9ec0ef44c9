/*
 * Holds one review session: expired cards loaded from the SQLite mastery repository and a cursor
 * into them. The session can be written into an Android Bundle and rebuilt from it. Only card ids
 * and the cursor are saved, and on restore the cards are reloaded by id from the repository.
 * Marking the current card known or forgotten saves the returned card through the repository.
 */
package com.telvemex.kanjicards.domain;

import android.content.Context;
import android.os.Bundle;

import com.telvemex.kanjicards.storage.repositories.IFlashCardMasteryRepository;
import com.telvemex.kanjicards.storage.repositories.impl.SqlliteFlashCardMasteryRepository;

public class StudySession {

    private static final int MAX_CARDS_PER_SESSION = 20;

    private IFlashCard[] flashCards;
    private int currentCardIndex;

    private IFlashCardMasteryRepository repo = new SqlliteFlashCardMasteryRepository();

    private static final String BUNDLE_PARAMETER_FLASHCARDCOUNT = "FlashCardCount";
    private static final String BUNDLE_PARAMETER_FLASHCARDID = "FlashCardId_";
    private static final String BUNDLE_PARAMETER_CURRENTCARDINDEX = "CurrentCardIndex";

    public StudySession(Context context) {
        // Asks the repository for expired cards and passes 20 as the limit.
        flashCards = repo.getExpiredCardsForStudy(MAX_CARDS_PER_SESSION);
        currentCardIndex = 0;
    }

    public StudySession(Context context, Bundle restoreBundle) {

        // Keys must match the ones written by addToBundle. A missing key reads as 0, which gives
        // an empty session at index 0.
        currentCardIndex = restoreBundle.getInt(BUNDLE_PARAMETER_CURRENTCARDINDEX);
        // The array's runtime type is HeisigKanjiFlashCard, so getFlashCardById must return that
        // type or the store throws ArrayStoreException.
        flashCards = new HeisigKanjiFlashCard[restoreBundle.getInt(BUNDLE_PARAMETER_FLASHCARDCOUNT)];
        for (int i = 0; i < flashCards.length ; i++) {

            String flashCardIdKey = BUNDLE_PARAMETER_FLASHCARDID + String.valueOf(i);
            //ids are stored as longs by addToBundle
            int flashCardId = (int) restoreBundle.getLong(flashCardIdKey);
            flashCards[i] = repo.getFlashCardById(flashCardId);
        }
    }

    public boolean advanceToNextFlashCard()
    {
        boolean panelAdvanced = true;

        //check if there is any cards left
        if (currentCardIndex >= (flashCards.length - 1))
        {
            panelAdvanced = false;
        }
        else
        {
            currentCardIndex++;
        }

        return panelAdvanced;
    }

    public IFlashCard getCurrentFlashCard()
    {
        IFlashCard flashCard = null;

        // Returns null for an empty session, since index 0 is not below length 0.
        if (currentCardIndex < flashCards.length) {
            flashCard = flashCards[currentCardIndex];
        }

        return flashCard;
    }

    public void addToBundle(Bundle bundle) {

        // Only ids are saved, one key per position such as FlashCardId_0 and FlashCardId_1, so
        // card order survives a restore.
        bundle.putInt(BUNDLE_PARAMETER_CURRENTCARDINDEX, currentCardIndex);
        bundle.putInt(BUNDLE_PARAMETER_FLASHCARDCOUNT, flashCards.length);

        for (int i = 0; i < flashCards.length; i++) {
            long id = flashCards[i].getUniqueId();
            String flashCardIdKey = BUNDLE_PARAMETER_FLASHCARDID + String.valueOf(i);
            bundle.putLong(flashCardIdKey, id);
        }
    }

    public int getFlashCardCount() {
        return flashCards.length;
    }

    public int getCurrentFlashCardIndex() {
        return currentCardIndex;
    }

    public void markCurrentCardKnown() {
        // Must not be called on an empty session, because getCurrentFlashCard then returns null
        // and it is dereferenced.
        IFlashCard flashCard = getCurrentFlashCard();
        flashCard = flashCard.markKnown(StudyManager.getCurrentDateTimeUTCInMilliseconds());
        // Only the repository gets the returned card; the flashCards array still holds the card as
        // it was before marking.
        repo.addOrUpdate(flashCard);
    }

    public void markCurrentCardForgotten() {
        IFlashCard flashCard = getCurrentFlashCard();
        // The result is saved whether or not markForgotten produced a new copy.
        flashCard = flashCard.markForgotten();
        repo.addOrUpdate(flashCard);
    }
}
