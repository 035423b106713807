/*
 * Builds an API through RestApiFactory that points at a fresh RecordingServer with no context
 * token server, then checks the method, path, query, body and headers of single calls. The api
 * helper takes the user token, so tests can compare a normal request, a login made while another
 * token is configured, and an empty token. Responses are queued per test. Logout queues none and
 * gets the server's empty 204 answer.
 */
package se.synenia.prenlyapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.synenia.prenlyapi.api.model.ArchiveSearchResultTO;

/** Requests to the content server: url, sorted query and the headers built from the configuration. */
public class PrenlyRestApiRequestTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A null ContextTokenInfo leaves every request on the base url.
     */
    private PrenlyRestApiImpl api(String userToken) {
        return RestApiFactory.INSTANCE.createApi(new TestApiConfiguration(server.url(), userToken, null),
                new MemoryContextTokenStorage(), new OkHttpClient());
    }

    @Test
    public void searchSendsSortedQueryAndClientHeaders() {
        // total_count 4 is read back below to show that the response was parsed.
        server.respond(200, "{'search_results':[],'total_count':4}");

        ArchiveSearchResultTO result = api("user-token")
                .searchArchiveItems(Arrays.asList(1, 2), "moon", 20, 0, new LocalDate(2024, 1, 2), null)
                .blockingFirst();

        assertEquals(4, result.getTotalCount());
        RecordingServer.Recorded request = server.requests.get(0);
        assertEquals("GET", request.method);
        assertEquals("/api/native-reader/v1/issues/search", request.path);
        // Parameters arrive in alphabetical order, the title ids are joined with a comma that is
        // percent-encoded as %2C, and the null last argument adds no parameter.
        assertEquals("from_date=2024-01-02&limit=20&offset=0&search_text=moon&title_ids=1%2C2", request.query);
        // The expected client header is Base64 of the configuration's client id and secret joined
        // by '|'.
        String credentials = Base64.getEncoder().encodeToString("client|secret".getBytes(StandardCharsets.UTF_8));
        assertEquals(credentials, request.headers.getFirst("X-Synenia-Content-Client-Authorize"));
        assertEquals("device-1_client", request.headers.getFirst("X-Synenia-Content-Device-Id"));
        assertEquals("12.11.0", request.headers.getFirst("X-Prenly-App-Version"));
        // Accept-Language follows the JVM default locale's language, so the expected value is read
        // the same way.
        assertEquals(Locale.getDefault().getLanguage(), request.headers.getFirst("Accept-Language"));
        assertEquals("application/json", request.headers.getFirst("Accept"));
        assertEquals("Bearer user-token", request.headers.getFirst("Authorization"));
    }

    @Test
    public void loginIsSentWithoutUserAuthorization() {
        server.respond(200, "{'prenly_user_token':'new-token'}");

        String token = api("old-token").authenticateUsername("anna", "pw", true).blockingFirst().getPrenlyUserToken();

        assertEquals("new-token", token);
        RecordingServer.Recorded request = server.requests.get(0);
        assertEquals("POST", request.method);
        assertEquals("/api/native-reader/v1/authentications/username", request.path);
        // The form body keeps the argument order, unlike the sorted query of a GET.
        assertEquals("username=anna&password=pw&ask_polite=true", request.body);
        // Although old-token is configured, the login request carries no bearer; the client header
        // is still sent.
        assertNull(request.headers.getFirst("Authorization"));
        assertEquals("client|secret", new String(Base64.getDecoder().decode(
                request.headers.getFirst("X-Synenia-Content-Client-Authorize")), StandardCharsets.UTF_8));
    }

    @Test
    public void loggedOutUserSendsNoBearer() {
        // No response is queued, so the server answers 204 with no body; the empty user token must
        // send no Authorization header.
        api("").logout().blockingFirst();

        RecordingServer.Recorded request = server.requests.get(0);
        assertEquals("DELETE", request.method);
        assertEquals("/api/native-reader/v1/authentications", request.path);
        assertNull(request.headers.getFirst("Authorization"));
    }
}
