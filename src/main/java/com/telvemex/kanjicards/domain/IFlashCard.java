/*
 * Card contract in which the mark methods return the resulting card rather than changing the
 * receiver.
 */
package com.telvemex.kanjicards.domain;

public interface IFlashCard {
    long getUniqueId();
    Object getQuestion();
    Object getAnswer();
    int getMasteryLevel();
    long getExpirationDateUtcInMilliseconds();
    IFlashCard markKnown(long currentDateTimeUtcInMilliseconds);
    IFlashCard markForgotten();
}
