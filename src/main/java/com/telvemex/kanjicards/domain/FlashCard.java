/*
 * Immutable flash card that pairs a question with an answer and carries a mastery level and a UTC
 * expiry time in milliseconds. Marking a card known or forgotten never changes it. Each call
 * returns either the same instance or a new copy, so callers must keep and store the card that
 * comes back. Review lengths come from ReviewPeriod, keyed by the new mastery level.
 */
package com.telvemex.kanjicards.domain;

public class FlashCard<Q, A> implements IFlashCard {

    protected final long _uniqueId;
    protected final Q _question;
    protected final A _answer;
    protected final int  _masteryLevel;
    protected final long _expirationDateUtcInMilliseconds;

    public FlashCard(long uniqueId, Q question, A answer, int masteryLevel, long expirationDateUtcInMilliseconds) {
        _uniqueId = uniqueId;
        _question = question;
        _answer = answer;
        _masteryLevel = masteryLevel;
        _expirationDateUtcInMilliseconds = expirationDateUtcInMilliseconds;
    }

    @Override
    public long getUniqueId() {
        return _uniqueId;
    }

    @Override
    public Q getQuestion() {
        return _question;
    }

    @Override
    public A getAnswer() {
        return _answer;
    }

    @Override
    public final int getMasteryLevel() {
        return _masteryLevel;
    }

    @Override
    public final long getExpirationDateUtcInMilliseconds() {
        return _expirationDateUtcInMilliseconds;
    }

    @Override
    public final FlashCard<Q, A> markKnown(long currentDateTimeUtcInMilliseconds) {
        FlashCard<Q, A> toReturn = this;

        //can only mark as known if the card is currently expired (also don't increase the mastery level if the card hasn't expired)
        if (currentDateTimeUtcInMilliseconds > _expirationDateUtcInMilliseconds) {
            int newMasteryLevel = _masteryLevel + 1;
            // Example: a level 1 card marked known at time t moves to level 2 and next expires at
            // t plus 2 days 20 hours.
            long newExpirationDate = currentDateTimeUtcInMilliseconds + ReviewPeriod.getLengthInMilliseconds(newMasteryLevel);

            //create a new copy with the updated information
            toReturn = new FlashCard<Q, A>(_uniqueId, _question, _answer, newMasteryLevel, newExpirationDate);
        }

        return toReturn;
    }

    @Override
    public final FlashCard<Q, A> markForgotten() {
        FlashCard<Q, A> toReturn = this;

        // Forgetting sets the level to 0 but keeps the old expiry, so a card that was already
        // expired stays due. A card already at level 0 comes back as the same instance.
        if (_masteryLevel > 0) {
            toReturn = new FlashCard<Q, A>(_uniqueId, _question, _answer, 0, _expirationDateUtcInMilliseconds);
        }

        return toReturn;
    }
}
