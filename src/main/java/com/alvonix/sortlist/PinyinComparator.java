/*
 * Sorts brands by their whole sortLetters string, with "#" after every letter. Equal letters
 * compare as 0, so a stable sort keeps the incoming order within a letter; a null sortLetters
 * throws.
 */
package com.alvonix.sortlist;

import java.util.Comparator;

/**
 * Orders brands by their letter, "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<CarModel> {

    @Override
    public int compare(CarModel a, CarModel b) {
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        }
        if (a.getSortLetters().equals("#")) {
            return 1;
        }
        if (b.getSortLetters().equals("#")) {
            return -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
