/*
 * Pointer to one fragment of a Document and the level pointer for the text views inside it. next
 * and prev build on the generic sibling navigation but keep stepping past fragments whose
 * isReadable is false. They rely on create returning the same instance when nothing changes, so an
 * identity comparison detects the end of the document.
 */
package se.synenia.media.reader.reader;

import se.synenia.media.reader.model.articlereader.DocumentFragment;

public class FragmentPointer extends Pointer<Document, FragmentLevel, DocumentFragment> implements LevelPointer<FragmentLevel> {
    public FragmentPointer(LevelPointer<Document> parentPointer, int requestedIndex) {
        super(parentPointer, requestedIndex);
    }

    public DocumentFragment fragment() {
        return content();
    }

    /**
     * Returning the same instance lets navigation loops detect the end with ==.
     */
    @Override
    public FragmentPointer create(LevelPointer<Document> parentPointer, int index) {
        // Return this if creating an object that equals this.
        if (this.parentPointer == parentPointer && this.index == index) {
            return this;
        }

        return new FragmentPointer(parentPointer, index);
    }

    @Override
    public FragmentLevel getLevel() {
        return node();
    }

    private boolean hasNext() {
        return index < parentPointer.getLevel().nodes.length - 1;
    }

    /**
     * Stepping forward stops at the last fragment even if it is unreadable, because the loop
     * checks hasNext first.
     */
    @Override
    public FragmentPointer next() {
        FragmentPointer next = (FragmentPointer) super.next();
        if (next == this) {
            return this;
        }

        FragmentPointer old;
        while (next.hasNext() && next.fragment() != null && !next.fragment().isReadable()) {
            old = next;
            next = next.next();
            if (next == old) {
                break;
            }
        }

        return next;
    }

    /**
     * Unlike next, there is no hasNext guard; the loop ends when prev returns the same pointer at
     * index 0, which can leave it on an unreadable first fragment.
     */
    @Override
    public FragmentPointer prev() {
        FragmentPointer prev = (FragmentPointer) super.prev();
        if (prev == this) {
            return this;
        }

        FragmentPointer old;
        while (prev.fragment() != null && !prev.fragment().isReadable()) {
            old = prev;
            prev = prev.prev();
            if (prev == old) {
                break;
            }
        }

        return prev;
    }

    public int positionInDocument() {
        return positionInParent();
    }

    /**
     * pos is relative to this fragment's start, not to the document.
     */
    public TextViewPointer textViewAtPositionInFragment(int pos) {
        int nodeIndexAtPosition = node().nodeIndexAtPosition(pos);
        return new TextViewPointer(this, nodeIndexAtPosition);
    }
}
