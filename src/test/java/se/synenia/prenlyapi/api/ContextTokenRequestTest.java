/*
 * Drives an API built by RestApiFactory against a RecordingServer that also acts as the context
 * token server under "/cache", so the token requests and the cached requests land in one ordered
 * list. Each test queues its responses first, and the server hands them out in request order. The
 * queue must therefore match the calls the API makes: a token fetch and then the cached request,
 * or a stale token's 401, then the renewal, then the retry. The API and the test share one
 * MemoryContextTokenStorage, which is read afterwards to check what was saved.
 */
package se.synenia.prenlyapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cached requests go to the context token server with a fetched, stored and renewed context token. */
public class ContextTokenRequestTest {

    private RecordingServer server;
    private MemoryContextTokenStorage storage;
    private PrenlyRestApiImpl api;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        storage = new MemoryContextTokenStorage();
        // The context token server is turned on and pointed at the same recording server, so both
        // kinds of request are recorded together.
        ContextTokenInfo cache = new ContextTokenInfo(true, server.url() + "/cache");
        api = RestApiFactory.INSTANCE.createApi(new TestApiConfiguration(server.url(), "user-token", cache),
                storage, new OkHttpClient());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void tokenIsFetchedOnceThenSentToTheCacheServer() {
        // The storage starts with no token, so the first response goes to the token fetch and the
        // second to the issues request.
        server.respond(200, "{'token':'ct1','expires_in':3600}")
                .respond(200, "{'issues':[],'total_count':0}");

        // Taken before the call so the saved expiry can be checked as at least now plus
        // expires_in, 3600 seconds or 3600_000 ms.
        long before = System.currentTimeMillis();
        api.requestLatestIssues(5, 3).blockingFirst();

        assertEquals("/api/native-reader/v1/context-token", server.requests.get(0).path);
        RecordingServer.Recorded cached = server.requests.get(1);
        assertEquals("/cache/api/native-reader/v1/titles/5/issues/latest", cached.path);
        assertEquals("context_token=ct1&limit=3", cached.query);
        // The cached request carries the token only in its query, with neither the user bearer nor
        // the client header.
        assertNull(cached.headers.getFirst("Authorization"));
        assertNull(cached.headers.getFirst("X-Synenia-Content-Client-Authorize"));
        assertEquals("ct1", storage.contextToken);
        assertTrue(storage.expirationDate >= before + 3600_000L);
    }

    @Test
    public void invalidContextTokenIsRenewedAndTheRequestRetried() {
        // The token is seeded with an expiry an hour ahead, so it is sent as is; only the server's
        // invalid_context_token answer makes the API renew it.
        storage.contextToken = "stale";
        storage.expirationDate = System.currentTimeMillis() + 3600_000L;
        server.respond(401, "{'code':'invalid_context_token','message':'expired'}")
                .respond(200, "{'token':'ct2','expires_in':3600}")
                .respond(200, "{'issues':[],'total_count':0}");

        api.requestLatestIssues(5, 3).blockingFirst();

        assertEquals("context_token=stale&limit=3", server.requests.get(0).query);
        assertEquals("/api/native-reader/v1/context-token", server.requests.get(1).path);
        // the retry is built by the authenticator, after the query was sorted
        assertEquals("limit=3&context_token=ct2", server.requests.get(2).query);
        assertEquals("ct2", storage.contextToken);
    }

    @Test
    public void otherUnauthorizedErrorsAreNotRetried() {
        storage.contextToken = "ct";
        storage.expirationDate = System.currentTimeMillis() + 3600_000L;
        // Only one response is queued, and the single recorded request shows that no renewal or
        // retry followed this other 401 code.
        server.respond(401, "{'code':'invalid_auth_token','message':'no'}");

        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing.
        Throwable error = api.requestLatestIssues(5, 3).materialize().blockingFirst().getError();

        assertNotNull(error);
        assertEquals(1, server.requests.size());
        assertEquals("ct", storage.contextToken);
    }
}
