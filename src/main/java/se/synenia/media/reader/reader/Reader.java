/*
 * Reads a document aloud one sentence at a time through TtsService and keeps a highlighted
 * character pointer in step with the speech. setPos does the main work: it stores the position and
 * posts a select or clear to the selection callback on the main thread. While reading, it also
 * stops current speech, speaks the whole sentence that holds the position, and remembers the first
 * character of the following sentence. When TtsService reports that the utterance ended, onTextEnd
 * advances to that remembered position, or tells the end-of-text listener when there is nowhere
 * left to go. Until reset installs real callbacks, the defaults do nothing.
 */
package se.synenia.media.reader.reader;

import android.text.style.URLSpan;

import java.util.Objects;

import java.util.Map;

import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.widget.ReaderTextView;
import se.synenia.tts.TtsService;
import se.synenia.tts.TtsTextEndListener;
import se.synenia.tts.TtsWordPosListener;

import unnamed.DebugLog;

public class Reader implements TtsTextEndListener, TtsWordPosListener {
	
	/**
	 * Sentence text last handed to TtsService; reset and the stop paths set it back to empty.
	 */
	private String currentUtterance = "";
	/**
	 * Id returned by the latest TtsService.speak call; end callbacks carrying any other id are
	 * ignored.
	 */
	private int    currentUtteranceId = 0;
	
	private boolean isReading = false;
	/**
	 * Set for the whole of setPos, so an end callback raised while repositioning cannot trigger a
	 * second advance.
	 */
	private boolean inSetPos = false;
	
	private CharacterPointer pos     = new Document().beginningOfDocument(); // Currently highlighted pos.
	/**
	 * Set by setPos to the first character of the next sentence; when it still equals pos after an
	 * utterance, onTextEnd treats that as the end of the text.
	 */
	private CharacterPointer nextPos = pos;                           		  // Next pos we're heading towards.
	
	public interface EndOfTextListener { void onEndOfText(); }
	private EndOfTextListener endOfTextListener = () -> {};
	
	public interface TextSelectCallback {
		void clear();
		void select(CharacterPointer characterPointer);
	}
	private TextSelectCallback textSelectCallback = new TextSelectCallback() {
		public void clear() {}
		public void select(CharacterPointer characterPointer) {}
	};
	
	public synchronized void clearSelection() {
		textSelectCallback.clear();
	}
	
	/**
	 * Maps a text view index and a character index to an absolute position: the fragment's offset
	 * plus the character index, clamped to the fragment's last character. Example: a fragment at
	 * offset 120 with length 50 and charIndex 80 gives 49, so position 169.
	 */
	public synchronized void goToCharacter(int textViewIndex, int charIndex) {
		Document document = Document.documentOf(pos);
		FragmentPointer fragmentPointer = document.fragmentAtIndex(textViewIndex);
		int textViewOffset = Document.positionInDocument(fragmentPointer);
		if (charIndex >= fragmentPointer.length()) charIndex = fragmentPointer.length() - 1;
		int pointerPosition = textViewOffset + charIndex;

		// If we are pointing at an URLSpan it should be clicked, not highlighted.
		DocumentFragment fragment = fragmentPointer.fragment();
		if (fragment != null) {
			Map<URLSpan, int[]> urlSpans = fragment.getUrlSpans();
			for (URLSpan urlSpan : urlSpans.keySet()) {
				int[] range = urlSpans.get(urlSpan);
				// Span ranges are inclusive on both ends; a hit clicks the link instead of moving,
				// and returns without changing pos even when no text view is found.
				if (range != null
						&& charIndex >= range[0] && charIndex <= range[1]) {
					ReaderTextView rtv = document.textViewAtPositionInDocument(pointerPosition).textView();
					if (rtv != null) {
						stopReading();
						urlSpan.onClick(rtv);
						EventBus.getDefault().post(new UrlSpanClickedEvent());
					}
					return;
				}
			}
		}
		
		// Moves the highlight; speech restarts only if reading is on.
		setPos(document.characterAtPositionInDocument(pointerPosition), false);
	}
	
	public boolean isReading() {
		return isReading;
	}

	public static class UrlSpanClickedEvent {}

	@Override
	public synchronized void onTextEnd(String text, int utteranceId, boolean interrupted) {
		// Skip if this uttId has been replaced by a newer one.
		if (currentUtteranceId != utteranceId) return;
		
		// Interrupted ends, ends after reading stopped, and ends raised inside setPos never
		// advance.
		if (interrupted || !isReading || inSetPos) return;

		// reached end of utterance, and we should step on!
		if (!nextPos.equals(pos))
			setPos(nextPos, false);
		else {
			// The listener is always called on the main thread.
			Dispatch.async.main(() -> endOfTextListener.onEndOfText());
		};
	}

	@Override
	public void onWordPos(int beginWord, int endWord) {
	}
	
	/**
	 * The old callback clears its selection before it is replaced, so no stale highlight remains;
	 * isStartOfReaderView true then clears rather than selects unless reading.
	 */
	public synchronized void reset(CharacterPointer newPos, TextSelectCallback textSelectCallback, EndOfTextListener endOfTextListener) {
		currentUtterance = "";
		
		this.textSelectCallback.clear();
		this.textSelectCallback = textSelectCallback;

		this.endOfTextListener = endOfTextListener;
		
		Objects.toString(newPos);
		DebugLog.log(new Object[0]);
		setPos(newPos, true);
	}
	
	/**
	 * Re-applies the current position, which redraws the highlight and, while reading, restarts
	 * the current sentence from its start.
	 */
	public synchronized void resetPos() {
		DebugLog.log(new Object[0]);
		setPos(pos, false);
	}

	public synchronized void setPos(CharacterPointer newPos, boolean isStartOfReaderView) {
		inSetPos = true;
		try {
			pos = newPos;
			
			// Reposition the text visualization and draw "phosphorescent" visual highlight.
			if (isReading || !isStartOfReaderView) {
				// Callbacks touch views, so they run on the main thread after setPos returns.
				Dispatch.async.main(() -> textSelectCallback.select(newPos));
			} else {
				Dispatch.async.main(() -> textSelectCallback.clear());
			}
			
			// Without reading only the highlight changes.
			if (!isReading) return;
			
			TtsService.stopTtsOnly();
			
			SentencePointer sentencePointer = Document.sentenceOf(newPos);

            // The whole sentence is spoken from its first character, even when newPos lies
            // mid-sentence.
            currentUtterance = sentencePointer.textInRange(0, sentencePointer.length());
            nextPos = Document.firstCharacterOf(sentencePointer.next());

            // The new id supersedes the old one, so the end callback of the stopped utterance is
            // dropped.
            currentUtteranceId = TtsService.speak(currentUtterance, false);
		} finally {
			inSetPos = false;
		}
	}
	
	public synchronized void startReading() { 
		isReading = true; 
		TtsService.addTextEndListener(this);
		TtsService.addWordPosListener(this);

		setPos(pos, false);
	}
	
	/**
	 * Leaves pos and the highlight in place, so startReading resumes at the same sentence.
	 */
	public synchronized void stopReading() { 
		TtsService.stopTtsOnly();  
		isReading = false;
		TtsService.removeTextEndListener(this);
		TtsService.removeWordPosListener(this);
		currentUtterance = ""; 
	}
	
	/**
	 * Clears the selection and starts speaking at the first character of the given fragment.
	 */
	public synchronized void startReading(int textViewIndex) { 
		currentUtterance = "";
		textSelectCallback.clear();
		isReading = true; 
		TtsService.addTextEndListener(this);
		TtsService.addWordPosListener(this);

		DebugLog.log(new Object[0]);
		Document document = Document.documentOf(pos);
		setPos(document.characterAtPositionInDocument(Document.positionInDocument(document.fragmentAtIndex(textViewIndex))), false);
	}
}
