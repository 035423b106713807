/*
 * Event message carrying one reader settings values object in a public final field set at
 * construction.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.model.ReaderSettingsValues;

public class ReaderTextSettingsChangedEvent {

    public final ReaderSettingsValues values;

    public ReaderTextSettingsChangedEvent(ReaderSettingsValues values) {
        this.values = values;
    }

}
