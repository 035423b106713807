/*
 * Builds a 256-entry table that maps each char code below 256 to a string. Entries are identity by
 * default, with selected punctuation, the space and four accented letters replaced by Android
 * string resources. translate converts one char or a whole string through the table, and
 * getSpelledString does the same but joins the entries with ", ". Codes of 256 and above pass
 * through unchanged in every path. The Context is used only while the constructor fills the table.
 */
package se.synenia.media.reader.reader;

import android.content.Context;

import se.synenia.media.reader.base.R;

import unnamed.MessageFormat;

/**
 * Translation table for text and a translator.
 */
public class LetterTranslator {
    /**
     * Indexed directly by char code, so only codes 0 to 255 may be looked up.
     */
    private String charTranslation[] = new String[256];
    /**
     * Scratch buffer reused by translate(char) for codes outside the table; new String copies it,
     * so returned strings don't change on later calls.
     */
    private char ch[] = new char[1];
    private final Context context;


    public LetterTranslator(Context context) {
        this.context = context;
        // Preserve all characters not explicitely set below.
        for (int i = 0; i < 256; i++) {
            // Every entry starts as the one-character string for its own code.
            char c[] = new char[1];
            c[0] = (char) i;
            charTranslation[i] = new String(c);
        }

        // The accented letters set below have codes under 256, so they fit in the table.
        setTranslation('.', R.string.translate_period);
        setTranslation(',', R.string.translate_comma);
        setTranslation(':', R.string.translate_colon);
        setTranslation(';', R.string.translate_semicolon);
        setTranslation('~', R.string.translate_tilde);
        setTranslation('*', R.string.translate_asterisk);
        setTranslation('_', R.string.translate_underscore);
        setTranslation('/', R.string.translate_slash);
        setTranslation('\\', R.string.translate_backslash);
        setTranslation('-', R.string.translate_minus);
        setTranslation('+', R.string.translate_plus);
        setTranslation('=', R.string.translate_equal);
        setTranslation('?', R.string.translate_question_mark);
        setTranslation('!', R.string.translate_exclamation_mark);
        setTranslation('\'', R.string.translate_single_quote);
        setTranslation('"', R.string.translate_double_quote);
        setTranslation('@', R.string.translate_at);
        setTranslation('#', R.string.translate_number);
        setTranslation('{', R.string.translate_left_brace);
        setTranslation('}', R.string.translate_right_brace);
        setTranslation('(', R.string.translate_left_parenthesis);
        setTranslation(')', R.string.translate_right_parenthesis);
        setTranslation('[', R.string.translate_left_bracket);
        setTranslation(']', R.string.translate_right_bracket);
        setTranslation('<', R.string.translate_less_than);
        setTranslation('>', R.string.translate_greater_than);
        setTranslation(' ', R.string.translate_space);
        setTranslation('é', R.string.translate_acute_e);
        setTranslation('É', R.string.translate_acute_E);
        setTranslation('è', R.string.translate_grave_e);
        setTranslation('È', R.string.translate_grave_E);
    }


    private void setTranslation(char c, int resId) {
        String s = context.getString(resId);
        // Overwrites the identity entry for c with the resource string, wrapped by the concat
        // helper with a single-space argument on each side.
        charTranslation[c] = MessageFormat.concat(" ", s, " ");
    }


    private String doTranslate(final String text, String[] table) {
        StringBuilder newText = new StringBuilder();
        int len = text.length();
        char c;

        for (int i = 0; i < len; i++)
        {
            c = text.charAt(i);
            // Codes of 256 and above would index past the table, so they are appended unchanged.
            if (c >= 256) {
                newText.append(c);
            }
            else {
                newText.append(table[c]);
            }
        }

        return newText.toString();
    }


    /**
     * Translates a single character.
     * @param c The character to translate
     * @return The translated character
     */
    public String translate(char c) {
        // For example, 'é' (233) returns its table entry, while '€' (8364) returns "€" itself.
        if (c >= 256) {
            ch[0] = c;
            return new String(ch);
        }
        else {
            return charTranslation[c];
        }

    }


    /**
     * Translates every character in text.
     * @param text The text to translate
     * @return The translated text
     */
    public String translate(String text) {
        return doTranslate(text, charTranslation);
    }


    /**
     * Translates every character in a text string, separated by commas.
     * @param text The text string to translate
     * @return The translated characters separated by commas
     */
    public String getSpelledString(String text) {
        StringBuilder newText = new StringBuilder();
        int len = text.length();
        char c;

        for (int i = 0; i < len; i++) {
            // The separator goes before every entry except the first, so "ab" gives "a, b" with no
            // trailing comma.
            if (i > 0) {
                newText.append(", ");
            }

            c = text.charAt(i);
            if (c >= 256) {
                newText.append(c);
            }
            else {
                newText.append(charTranslation[c]);
            }
        }

        return newText.toString();
    }
}
