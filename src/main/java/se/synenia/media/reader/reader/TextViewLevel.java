package se.synenia.media.reader.reader;

import android.text.Spanned;

import java.util.ArrayList;

import se.synenia.media.reader.widget.ReaderTextView;

import unnamed.Condition;

/**
 * One text view's content, split into sentence levels once at construction.
 */
class TextViewLevel
		extends DocumentLevel<FragmentLevel, SentenceLevel, ReaderTextView> {
	private final ReaderTextView readerTextView;
	private final Spanned spanned;

	public TextViewLevel(ReaderTextView readerTextView, Spanned spanned) {
		super(SentenceLevel.class, generateSentenceLevels(spanned.toString()));
		this.readerTextView = readerTextView;
		this.spanned = spanned;
	}

	/**
	 * Returns -1 when nothing matches or when start is already outside the text.
	 */
	private static int findFirst(int start, int step, String text, Condition<Character> p) {
		int end = step < 0? -1 : text.length();

		for (int i = start; i != end; i += step) {
			if (i < 0 || i >= text.length()) break;
			if (p.apply(text.charAt(i))) return i;
		}
		return -1;
	}

	/**
	 * Starts from start and advances until p(c) is true for a character c in text.
	 *
	 * @return the index of the first character c in text after start where p(c) is true, or
	 * text.length() if no such character exists.
	 */
	private static int findFirstAfter(int start, String text, Condition<Character> p) {
		int result = findFirst(start + 1, 1, text, p);

		if (result == -1) return text.length();
		else return result;
	}

	/**
	 * Starts from start and goes backwards until p(c) is true for a character c in text.
	 *
	 * @return the index of the first character c in text before start where p(c) is true, or -1,
	 * if no such character exists.
	 */
	private static int findFirstBefore(int start, String text, Condition<Character> p) {
		// The first scan includes start itself. A match exactly at start is skipped by scanning
		// again from start - 1, so the result is always before start.
		int result = findFirst(start, -1, text, p);
		if (result < start) {
			return result;
		} else {
			return findFirst(start - 1, -1, text, p);
		}
	}

	final private static Condition<Character> isNotWhitespace = new Condition<Character>() {
		@Override
		public boolean apply(Character c) {
			return !Character.isWhitespace(c);
		}
	};

	/**
	 * apply depends on the previously scanned character, so reset must be called before each scan.
	 */
	public static abstract class StatefulCondition implements Condition<Character> {
		Character prevChar = null;

		private StatefulCondition() {}

		public void reset() {
			prevChar = null;
		}

		@Override
		public abstract boolean apply(Character c);
	}

	/**
	 * Marks a sentence end, and the returned index is exclusive. Scanning "Hi. Yo" forward from 1
	 * stops at the space (3), giving the range 0..3.
	 */
	final private static StatefulCondition isNewlineOrWhitespaceAfterDelimiter =
			new StatefulCondition() {
		@Override
		public boolean apply(Character c) {
			//Returns true if c is a newline, or a whitespace directly following a delimiter.
			if (c == null) {
				return false;
			}
			boolean result = false;
			if (c.equals('\n')) {
				result = true;
			} else if (prevChar == null) {
				result = false;
			} else {
				result = ".!?".indexOf(prevChar) != -1 && Character.isWhitespace(c);
			}
			prevChar = c;
			return result;
		}
	};

	/**
	 * In the backward scan, prevChar is the character after c in the text. So this matches a
	 * delimiter followed by whitespace, which ends the previous sentence. For "Hi. Yo" from 4 it
	 * stops at '.' (2), and the sentence starts at 4.
	 */
	final private static StatefulCondition isNewlineOrDelimiterAfterWhitespace =
			new StatefulCondition() {
		@Override
		public boolean apply(Character c) {
			//Returns true if c is a delimiter directly following a whitespace (or, when c is a newline)
			if (c == null) {
				return false;
			}
			boolean result = false;
			if (c.equals('\n')) {
				result = true;
			} else if (prevChar == null) {
				result = false;
			} else {
				result = Character.isWhitespace(prevChar) && ".!?".indexOf(c) != -1;
			}
			prevChar = c;
			return result;
		}
	};

	/**
	 * Tries to find the range of the sentence containing the character at pos within the
	 * text.
	 *
	 * @param pos  - the index of a character within the sentence
	 * @param text - the text of the paragraph
	 * @return the range of the sentence.
	 */
	private static Range getSentenceRange(int pos, String text) {
		// An out-of-range pos yields an empty range, and that ends the loop in
		// generateSentenceLevels.
		if (pos < 0) {
			return new Range(0, 0);
		} else if (pos >= text.length()) {
			return new Range(text.length(), text.length());
		}

		isNewlineOrDelimiterAfterWhitespace.reset();
		int begin = findFirstBefore(pos, text, isNewlineOrDelimiterAfterWhitespace);
		int start = findFirstAfter(begin, text, isNotWhitespace);

		isNewlineOrWhitespaceAfterDelimiter.reset();
		int end = findFirstAfter(start, text, isNewlineOrWhitespaceAfterDelimiter);

		return new Range(start, end);
	}

	/**
	 * Paragraphs are split on "\n\n", and a trailing separator adds no empty paragraph. Sentence
	 * ranges are absolute indices into text.
	 */
	private static SentenceLevel[] generateSentenceLevels(String text) {
		final String paragraphSeparator = "\n\n";

		ArrayList<Range> paragraphs = new ArrayList<>();
		int start = 0;
		int indexOfParagraphSeparator = 0;

		while ((indexOfParagraphSeparator = text.indexOf(
				paragraphSeparator,
				indexOfParagraphSeparator)) >= 0) {
			paragraphs.add(new Range(start, indexOfParagraphSeparator));
			indexOfParagraphSeparator += paragraphSeparator.length();
			start = indexOfParagraphSeparator;
		}
		if (text.length() > start)
			paragraphs.add(new Range(start, text.length()));

		ArrayList<Range> sentenceRanges = new ArrayList<>();

		//First extract sentence ranges from paragraphs.
		for (Range paragraph : paragraphs) {
			int sentenceStart = paragraph.start;
			for (;;) {
				Range sentenceRange = getSentenceRange(sentenceStart, text);
				if (sentenceRange.length() == 0) {
					break;
				}
				// A sentence that crosses the paragraph end is dropped and ends that paragraph.
				if (sentenceRange.end > paragraph.end) {
					break;
				}
				if (sentenceRange.end  == sentenceStart) {
					//avoids an infinite loop once we reach the paragraph end.
					break;
				}
				sentenceRanges.add(sentenceRange);
				sentenceStart = sentenceRange.end;
				//Rolls into next iteration
			}
		}
		SentenceLevel[] sentenceLevels = new SentenceLevel[sentenceRanges.size()];
		for (int i = 0; i < sentenceLevels.length; i++) {
			sentenceLevels[i] = new SentenceLevel(sentenceRanges.get(i));
		}

		return sentenceLevels;
	}

	@Override
	public int length() {
		return spanned.length();
	}

	@Override
	public String text() {
		return spanned.toString();
	}

	@Override
	public ReaderTextView content() {
		return readerTextView;
	}
}
