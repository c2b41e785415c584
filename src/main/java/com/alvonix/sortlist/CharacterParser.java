package com.alvonix.sortlist;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (without tones), for sorting by letter: "奥迪" gives "aodi".
 */
public class CharacterParser {

    private static CharacterParser instance;
    /** ICU's readings, except where brand names read a character otherwise (长城, 长安: chang). */
    private final Transliterator toLatin = Transliterator.createFromRules("brands",
            "长 > chang ; :: Han-Latin ; :: Latin-ASCII ; :: Lower ;", Transliterator.FORWARD);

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
