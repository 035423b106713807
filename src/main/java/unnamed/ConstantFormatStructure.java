/*
 * A format structure for a fixed string. It lexes as a constant, and it compares and hashes by its
 * text. For parsing, it splits the text into a leading digit run, a middle text run and a trailing
 * digit run: each digit run becomes a number-span operation and the middle becomes a text
 * operation. For example, "12ab34" yields number "12", text "ab" and number "34".
 */
package unnamed;

import java.util.List;

/**
 * A {@link FormatStructure} for a constant string.
 */
public final class ConstantFormatStructure implements FormatStructure {
    public final String text;

    public ConstantFormatStructure(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        text = string;
    }

    @Override
    public ConstantLexer toLexer() {
        return new ConstantLexer(text);
    }

    @Override
    public ParseStructure parseStructure() {
        String text = this.text;

        // The operations consist of:
        //   * 0 or 1 DIGITS elements at the front
        //   * 0 or 1 TEXT elements in the middle
        //   * 0 or 1 DIGITS elements at the back
        List segments;
        // An empty string yields no operations at all.
        if (text.length() == 0) {
            segments = EmptyList.INSTANCE;
        } else {
            GrowableList builder = ListBuilders.newBuilder();

            // Extract the digits at the front:
            boolean digit = Character.isDigit(text.charAt(0));

            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (digit) {
                int length = text.length();
                String digits = text;
                // If every character is a digit the loop never breaks, and digits stays the whole
                // text.
                for (int index = 0; index < length; index++) {
                    if (!Character.isDigit(text.charAt(index))) {
                        digits = text.substring(0, index);
                        Intrinsics.checkNotNullExpressionValue(digits, "substring(...)");
                        break;
                    }
                }
                List list = ListBuilders.listOf(new DigitRunConsumer(digits));
                builder.add(new NumberSpanOperation(list));
                int length2 = text.length();
                // rest stays empty when the text is all digits, so the middle and back steps below
                // are skipped; for "12ab34", rest becomes "ab34".
                String rest = "";
                for (int index = 0; index < length2; index++) {
                    if (!Character.isDigit(text.charAt(index))) {
                        rest = text.substring(index);
                        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
                        break;
                    }
                }
                text = rest;
            }

            // [text] is not guaranteed to be non-empty:
            if (text.length() > 0) {
                // When this line is reached, the text always starts with a non-digit: either the
                // original first character was a non-digit, or the leading digits were just
                // removed. So both backward scans below are certain to break.
                char last = text.charAt(text.length() - 1);

                // Extract a digits block from the back (if possible):
                if (Character.isDigit(last)) {
                    String prefix = "";
                    // Scans back to the last non-digit and keeps everything up to and including
                    // it; for "ab34" that is index 1, giving the prefix "ab".
                    for (int index = StringUtils.lastIndex(text); -1 < index; index--) {
                        if (!Character.isDigit(text.charAt(index))) {
                            prefix = text.substring(0, index + 1);
                            Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
                            break;
                        }
                    }
                    builder.add(new TextOperation(prefix));

                    // The same scan again, this time keeping only the trailing digits after that
                    // non-digit, so "ab34" becomes "34".
                    for (int index = StringUtils.lastIndex(text); -1 < index; index--) {
                        if (!Character.isDigit(text.charAt(index))) {
                            text = text.substring(index + 1);
                            Intrinsics.checkNotNullExpressionValue(text, "substring(...)");
                            break;
                        }
                    }
                    List list1 = ListBuilders.listOf(new DigitRunConsumer(text));
                    builder.add(new NumberSpanOperation(list1));
                } else {
                    // No trailing digits, so the whole remainder becomes one text operation; for
                    // "12ab", that is "ab".
                    builder.add(new TextOperation(text));
                }
            }

            segments = ListBuilders.build(builder);
        }
        // The second list of the parse structure is always empty for a constant.
        return new ParseStructure(segments, EmptyList.INSTANCE);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ConstantFormatStructure) {
            String text1 = ((ConstantFormatStructure) o).text;
            if (Intrinsics.areEqual(text, text1)) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return HashUtils.appendAndClose(new StringBuilder("ConstantFormatStructure("), text, ')');
    }
}
