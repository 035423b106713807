/*
 * Package-private sink for text log messages within the tts package.
 */
package se.synenia.tts;

interface Logger {
    void log(String message);
}
