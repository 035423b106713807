/*
 * Stand-in for Didomi's DidomiCallable (io.didomi.sdk.functionalinterfaces, not served): a
 * callback the stand-in Didomi calls when it is ready or has failed.
 */
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call();
}
