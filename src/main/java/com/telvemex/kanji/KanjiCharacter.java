package com.telvemex.kanji;

/**
 * Immutable entry from the kanji list; values are fixed at construction.
 */
public class KanjiCharacter {
	
	private final int UnicodeID; //the number we tag kanjis with some times
	private final char Kanji; //the kanji character
	private final String HeisigKeyword; //the Heisig keyword of the kanji
	private final int HeisigNumber; //heisig uses numbers to order kanji
	private final int LessonNumber;
	private final int StrokeCount; 
	
	
	/**
	 * Argument order is lessonNumber before strokeCount; callers pass positional ints, so a swap
	 * would not be caught.
	 */
	public KanjiCharacter(int unicodeID, char kanji, String heisigKeyword, int heisigNumber, int lessonNumber, int strokeCount)
	{
		this.UnicodeID = unicodeID;
		this.Kanji = kanji;
		this.HeisigKeyword = heisigKeyword;
		this.HeisigNumber = heisigNumber;
		this.LessonNumber = lessonNumber;
		this.StrokeCount = strokeCount;
	}
	
	public int getUnicodeID()
	{
		return this.UnicodeID;
	}
	
	public char getKanji()
	{
		return this.Kanji;
	}
	
	public String getHeisigKeyword()
	{
		return this.HeisigKeyword;
	}
	
	public int getHeisigNumber()
	{
		return this.HeisigNumber;
	}
	
	public int getLessonNumber()
	{
		return this.LessonNumber;
	}
	
	public int getStrokeCount()
	{
		return this.StrokeCount;
	}
}
