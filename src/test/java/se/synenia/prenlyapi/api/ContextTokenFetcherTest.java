/*
 * Checks when ContextTokenFetcher keeps the context token held in MemoryContextTokenStorage and
 * when it fetches a new one. A dynamic proxy serves as PrenlyRestApi: it answers only
 * getContextToken, with "fresh-N" valid for 600, and counts the calls in fetches. setUp fills the
 * storage with a stored token and matching user fields, and each test then sets the expiration or
 * the user field to pick a case.
 */
package se.synenia.prenlyapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import se.synenia.prenlyapi.api.model.ContextTokenTO;

/** When a stored context token may still be used, and when a new one is fetched. */
public class ContextTokenFetcherTest {

    private final AtomicInteger fetches = new AtomicInteger();
    private MemoryContextTokenStorage storage;
    private ContextTokenFetcher fetcher;

    @Before
    public void setUp() {
        // Any other API method throws UnsupportedOperationException, so a test fails at once if
        // the fetcher calls something other than getContextToken.
        PrenlyRestApi api = (PrenlyRestApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PrenlyRestApi.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getContextToken")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    // fromCallable defers the work until subscription, so fetches counts only the
                    // requests whose result is actually subscribed to.
                    return Observable.fromCallable(() -> new ContextTokenTO("fresh-" + fetches.incrementAndGet(), 600));
                });
        storage = new MemoryContextTokenStorage();
        storage.contextToken = "stored";
        storage.userToken = "user";
        // Both user fields hold the same value here. tokenOfAnotherUserIsReplaced changes this one
        // to make them differ.
        storage.prenlyToken = "user";
        fetcher = new ContextTokenFetcher(api, storage);
    }

    @Test
    public void storedTokenIsUsedWhileMoreThanAMinuteRemains() {
        // Worked case: 120 s remain, more than a minute, so the stored token is used and fetches
        // stays 0.
        storage.expirationDate = System.currentTimeMillis() + 120_000L;

        assertTrue(fetcher.isTokenValid());
        assertEquals("stored", fetcher.requestCacheTokenStream().blockingFirst());
        assertEquals(0, fetches.get());
    }

    @Test
    public void tokenExpiringWithinAMinuteIsReplaced() {
        // Worked case: 30 s remain, under a minute, so the first fetch's "fresh-1" is returned and
        // also written back to storage.
        storage.expirationDate = System.currentTimeMillis() + 30_000L;

        assertFalse(fetcher.isTokenValid());
        assertEquals("fresh-1", fetcher.requestCacheTokenStream().blockingFirst());
        assertEquals("fresh-1", storage.contextToken);
    }

    @Test
    public void tokenOfAnotherUserIsReplaced() {
        storage.expirationDate = System.currentTimeMillis() + 120_000L;
        // The token has enough time left, but the user fields now differ, so that alone makes it
        // invalid.
        storage.prenlyToken = "someone-else";

        assertFalse(fetcher.isTokenValid());
        assertEquals("fresh-1", fetcher.requestCacheTokenStream().blockingFirst());
    }
}
