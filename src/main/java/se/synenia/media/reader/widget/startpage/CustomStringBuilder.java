package se.synenia.media.reader.widget.startpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills "[key]" placeholders in a template, in order, with text from fetchers that may answer
 * asynchronously.
 */
public class CustomStringBuilder {
    private final Map<String, Fetcher> fetchers;

    public CustomStringBuilder() {
        fetchers = new HashMap<>();
    }

    /**
     * Splits into alternating parts: even indices are literals and odd indices are keys. For
     * example, "[title] news" gives "", "title", " news". A "[" with no closing "]" turns the rest
     * into a key.
     */
    private String[] explode(String s) {
        List<String> output = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            int start = s.indexOf('[', i);
            if (start == -1) {
                output.add(s.substring(i));
                break;
            }
            output.add(s.substring(i, start));
            start++;
            i = s.indexOf(']', start);
            if (i == -1) {
                output.add(s.substring(start));
                break;
            }
            output.add(s.substring(start, i));
        }
        return output.toArray(new String[output.size()]);
    }

    public CustomStringBuilder addFetcher(String key, Fetcher fetcher) {
        fetchers.put(key, fetcher);
        return this;
    }

    /**
     * @param template     the base string. example "[set] is a set"
     *                     [set] is a keyword indicating text fetching, and the fetcher
     *                     registered with the key "set" will be called. The text returned
     *                     by it will replace that keyword.
     *
     * @param newRow       whether a fetcher should end with a newline
     * @param onDoneListener handler of the final string result
     */
    public void make(String template, Boolean newRow, OnDoneListener onDoneListener) {
        Context.start(new Context(explode(template), newRow, fetchers, onDoneListener));
    }

    public static class Context {
        int currentPart = 0;
        final StringBuilder output = new StringBuilder();
        String[] inputParts;
        boolean newRow;
        final Map<String, Fetcher> fetchers;
        OnDoneListener onDoneListener;

        public Context(String[] inputParts, Boolean newRow, Map<String, Fetcher> fetchers, OnDoneListener onDoneListener) {
            this.inputParts = inputParts;
            this.newRow = newRow;
            this.fetchers = fetchers;
            this.onDoneListener = onDoneListener;
        }

        public static void start(Context context) {
            context.next();
        }

        private void appendFetched(String text) {
            output.append(text);
            // A newline follows the fetched text unless the key was the last part.
            if (newRow && currentPart != inputParts.length) {
                output.append("\n");
            }
            next();
        }

        /**
         * Appends one literal, then resolves the next key, and skips keys with no fetcher.
         * Progress continues only through appendFetched, so onDone is never called if a fetcher
         * never calls back.
         */
        private void next() {
            if (currentPart < inputParts.length) {
                output.append(inputParts[currentPart++]);
            }
            if (currentPart < inputParts.length) {
                Fetcher currentFetcher = fetchers.get(inputParts[currentPart++]);
                if (currentFetcher != null) {
                    currentFetcher.fetch(this::appendFetched);
                } else {
                    next();
                }
                return;
            }
            if (currentPart >= inputParts.length) {
                onDoneListener.onDone(output.toString());
            }
        }
    }

    public interface OnDoneListener {
        void onDone(String outputString);
    }

    /**
     * An interface that needs to have some pre-made set of data/view provider,
     * that calls onFetched when the value is loaded.
     * Can for example be used to show information from a viewHolder or object.<p>
     *
     * Example of use:
     * <pre>
     * String template = "titleId: [titleId]";
     * new CustomStringBuilder()
     *   .addFetcher("titleId", onFetched -> {
     *       onFetched.onFetched(String.valueOf(titleId));
     *   })
     *   .make(template, false, header::setText);
     * </pre>
     */
    public interface Fetcher {
        /**
         * @param onFetchedListener The listener will be called with the String
         *                          value to insert.
         */
        void fetch(FetchCallback onFetchedListener);
    }

    public interface FetchCallback {
        void onFetched(String text);
    }
}
