/*
 * Two backoff strategies, exponential and linear, offered as enum constants.
 */
package unnamed;

public enum BackoffType {
    EXPONENTIAL(),
    LINEAR();
}
