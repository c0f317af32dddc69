package com.torletia.mry.util;

import android.icu.text.Transliterator;

/**
 * Turns a character into its pinyin (for Han characters) or Latin letter, to sort and index contacts.
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    private HanziToPinyin() {
        // Han-Latin/Names reads characters as in personal names, then Latin-ASCII drops the tone
        // marks, so the result is plain letters.
        mTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * A Latin letter gives LATIN, a Han character its uppercase pinyin as PINYIN, anything else UNKNOWN.
     */
    public synchronized Token getToken(char character) {
        Token token = new Token();
        token.source = String.valueOf(character);
        token.type = Token.UNKNOWN;
        token.target = token.source;
        // ASCII letters skip the transliterator. Otherwise, for example, 'é' gives LATIN "e",
        // while a digit stays UNKNOWN because its result does not start with a letter.
        String latin = isAsciiLetter(character) ? token.source : mTransliterator.transliterate(token.source).trim();
        if (latin.length() > 0 && isAsciiLetter(latin.charAt(0))) {
            boolean han = Character.UnicodeScript.of(character) == Character.UnicodeScript.HAN;
            token.type = han ? Token.PINYIN : Token.LATIN;
            token.target = han ? latin.toUpperCase() : latin;
        }
        return token;
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }
}
