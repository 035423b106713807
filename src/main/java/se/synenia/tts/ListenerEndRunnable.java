/*
 * Holds one end-of-text or end-of-toast event so it can run later as a Runnable. run uses kind to
 * choose TextEndListenerList or ToastEndListenerList, casts the stored list to that type and
 * passes text, id and empty unchanged to its static dispatch method.
 */
package se.synenia.tts;

public final class ListenerEndRunnable implements Runnable {
    public final boolean empty;
    public final TtsService.ListenerList listenerList;
    public final String text;
    public final int id;
    // 0 selects the text end listeners, anything else the toast end listeners
    public final int kind;

    public ListenerEndRunnable(TtsService.ListenerList listenerList, String text, int id, boolean empty, int kind) {
        this.kind = kind;
        this.listenerList = listenerList;
        this.text = text;
        this.id = id;
        this.empty = empty;
    }

    public final void run() {
        // Any kind other than 0 takes the toast branch, so the list has to be a
        // ToastEndListenerList there or the cast throws ClassCastException.
        switch(kind) {
            case 0: {
                TtsService.TextEndListenerList.dispatchTextEnd(((TtsService.TextEndListenerList)listenerList),
                        text, id, empty);
                break;
            }
            default: {
                TtsService.ToastEndListenerList.dispatchToastEnd(((TtsService.ToastEndListenerList)listenerList),
                        text, id, empty);
            }
        }
    }
}
