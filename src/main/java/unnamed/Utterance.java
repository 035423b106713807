package unnamed;

import java.util.Collections;
import java.util.List;

/** A text to be read aloud, in parts that the TTS engine speaks one after the other. */
public class Utterance {
    public final List<UtterancePart> parts;

    public Utterance(String text) {
        parts = Collections.singletonList(new UtterancePart(text));
    }

    /** The whole text, all parts joined. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (UtterancePart part : parts) {
            text.append(part.text);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return getText();
    }
}
