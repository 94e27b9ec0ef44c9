/*
 * Reads kanji entries from an XML pull parser into an array of KanjiCharacter. GetFromXML walks
 * events to the end of the document and, at each kanjicharacter start tag, hands the parser to
 * ParseNextKanjiFromXML, which consumes events up to the matching end tag and reads child values
 * through ParseInnerTextFromXMLNode. All three methods share one parser cursor, so each leaves it
 * where the caller continues. An exception is logged and ends only the loop of the method that
 * caught it.
 */
package com.telvemex.kanji;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HeisigKanjiData {
	
	
	public static KanjiCharacter[] GetFromXML(XmlPullParser xmlParser) {
		List<KanjiCharacter> kanjiCharacters = new ArrayList<KanjiCharacter>();
		try {
			int xmlElementType;
			do {
				xmlElementType = xmlParser.next();
				String xmlElementName = xmlParser.getName();
				if (xmlElementType == XmlPullParser.START_TAG) {
					if (xmlElementName != null 
							&& xmlElementName.equals("kanjicharacter")) {
						KanjiCharacter kanjiCharacter = ParseNextKanjiFromXML(xmlParser);
						// Entries whose kanji stayed 0, because no kanji child was read, are
						// dropped.
						if (kanjiCharacter != null 
								&& kanjiCharacter.getKanji() > 0) {
							kanjiCharacters.add(kanjiCharacter);
						}
					}
				}
				
			} while(xmlElementType != XmlPullParser.END_DOCUMENT);
		} catch(Exception e) {
			Log.e("APP_TAG", e.getMessage());
		}
		
		// After an exception the loop stops early, and the entries gathered so far are still
		// returned.
		return kanjiCharacters.toArray(new KanjiCharacter[kanjiCharacters.size()]);
	}
	
	
	private static KanjiCharacter ParseNextKanjiFromXML(XmlPullParser xmlParser) {
		
		int heisigNumber = 0;
		char kanji = 0;
		String keyword = null;
		int strokeCount = 0;
		int lessonNumber = 0;
		
		int xmlPullParserEventType;
		try{
			String tagName;
			do {
				xmlPullParserEventType = xmlParser.next();
				tagName = xmlParser.getName();
				
				if (xmlPullParserEventType == XmlPullParser.START_TAG) {
					if (tagName != null 
							&& tagName.equals("heisignumber")) {
						// ParseInnerTextFromXMLNode returns with the parser on the child's end
						// tag, so the next call moves past it and only the kanjicharacter end tag
						// can stop this loop. Non-numeric text throws, ending the loop with later
						// fields left at 0.
						String text = ParseInnerTextFromXMLNode(xmlParser);
						heisigNumber = Integer.parseInt(text);
					}
					
					if (tagName != null 
							&& tagName.equals("kanji")) {
						String text = ParseInnerTextFromXMLNode(xmlParser);
						kanji = text.charAt(0);
					}
					
					if (tagName != null
							&& tagName.equals("keyword")) {
						String text = ParseInnerTextFromXMLNode(xmlParser);
						keyword = text;
					}
					
					if (tagName != null 
							&& tagName.equals("strokecount")) {
						String text = ParseInnerTextFromXMLNode(xmlParser);
						strokeCount = Integer.parseInt(text);
					}
					
					if (tagName != null 
							&& tagName.equals("lessonnumber")) {
						String text = ParseInnerTextFromXMLNode(xmlParser);
						lessonNumber = Integer.parseInt(text);
					}
				} 
				
			} while ((xmlPullParserEventType != XmlPullParser.END_TAG
					|| !tagName.equals("kanjicharacter"))
					&& xmlPullParserEventType != XmlPullParser.END_DOCUMENT);
		} catch(Exception e) {
			Log.e("APP_TAG", e.getMessage());
		}
		
		// The char is passed again as unicodeID, where it widens to its numeric char value.
		return new KanjiCharacter(kanji, kanji, keyword, heisigNumber, lessonNumber, strokeCount);
		
	}
	
	
	private static String ParseInnerTextFromXMLNode(XmlPullParser xmlParser) {
		int xmlPullParserEventType;
		String textValue = null;
		try {
			do {
				xmlPullParserEventType = xmlParser.next();
				// Keeps the last text event before the first end tag, so an empty element yields
				// null.
				if (xmlPullParserEventType == XmlPullParser.TEXT) {
					textValue = xmlParser.getText();
				}
				
			} while (xmlPullParserEventType != XmlPullParser.END_TAG
					&& xmlPullParserEventType != XmlPullParser.END_DOCUMENT);
		} catch (Exception e) {
			Log.e("APP_TAG", e.getMessage());
		}
		return textValue;
	}
}
