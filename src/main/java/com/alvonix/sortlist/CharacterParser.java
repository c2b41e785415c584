package com.alvonix.sortlist;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (without tones), for sorting by letter: "奥迪" gives "aodi".
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chinese) {
        return toLatin.transliterate(chinese).replace(" ", "");
    }
}
