/*
 * Holds one start-of-text or start-of-toast event so it can run later as a Runnable. run uses kind
 * to choose TextStartListenerList or ToastStartListenerList, casts the stored list to it and
 * passes text and id to its static dispatch method.
 */
package se.synenia.tts;

public final class ListenerStartRunnable implements Runnable {
    public final TtsService.ListenerList listenerList;
    // 0 selects the text start listeners, anything else the toast start listeners
    public final int kind;
    public final String text;
    public final int id;

    public ListenerStartRunnable(TtsService.ListenerList listenerList, String text, int id, int kind) {
        this.kind = kind;
        this.listenerList = listenerList;
        this.text = text;
        this.id = id;
    }

    @Override
    public final void run() {
        // kind must agree with the list's runtime type; the non-zero branch casts to
        // ToastStartListenerList.
        switch(kind) {
            case 0: {
                TtsService.TextStartListenerList.dispatchTextStart(((TtsService.TextStartListenerList)
                        listenerList), text, id);
                break;
            }

            default: {
                TtsService.ToastStartListenerList.dispatchToastStart(((TtsService.ToastStartListenerList)listenerList),
                        text, id);
            }
        }
    }
}
