package se.synenia.media.reader.widget.startpage;

import android.text.TextUtils;

/**
 * A start page component with a header text that its host can set.
 */
public interface StartPageComponentWithHeader {

    void setHeaderText(String text);

    /** Sets the header when there is one, keeping the component's own header otherwise. */
    default void tryToSetHeader(String header) {
        if (!TextUtils.isEmpty(header)) {
            setHeaderText(header);
        }
    }
}
