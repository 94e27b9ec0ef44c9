/*
 * Flash card that asks for a kanji from its Heisig keyword and is keyed by the character's Unicode
 * ID. kanjiCharacter must not be null.
 */
package com.telvemex.kanjicards.domain;

import com.telvemex.kanji.KanjiCharacter;

public class HeisigKanjiFlashCard extends FlashCard<String, KanjiCharacter> {

    public HeisigKanjiFlashCard(KanjiCharacter kanjiCharacter, int masteryLevel, long expirationDateUtcInMilliseconds) {
        super(kanjiCharacter.getUnicodeID(), kanjiCharacter.getHeisigKeyword(), kanjiCharacter, masteryLevel, expirationDateUtcInMilliseconds);
    }
}
