package unnamed;

/** One part of an {@link Utterance}. */
public class UtterancePart {
    public final String text;

    public UtterancePart(String text) {
        this.text = text;
    }
}
