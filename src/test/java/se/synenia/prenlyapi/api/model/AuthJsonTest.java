/*
 * Reads JSON through the shared mapper of JsonMapperProvider and checks which Auth subtype the
 * module field selects. A known module gives UserPass, while a missing or unrecognised one falls
 * back to NoAuthModule instead of failing. The other fields are still read into that fallback, as
 * show_login shows.
 */
package se.synenia.prenlyapi.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import se.synenia.prenlyapi.api.model.appconfig.Auth;
import se.synenia.prenlyapi.api.model.appconfig.NoAuthModule;
import se.synenia.prenlyapi.api.model.appconfig.UserPass;
import unnamed.JsonMapperProvider;

/** The auth module of the app configuration is chosen by its "module". */
public class AuthJsonTest {

    private static Auth read(String json) throws Exception {
        // Swaps single quotes for double ones so the JSON stays readable inside Java strings.
        return JsonMapperProvider.INSTANCE.get().readValue(json.replace('\'', '"'), Auth.class);
    }

    @Test
    public void userPassModule() throws Exception {
        Auth auth = read("{'module':'in-app-user-pass','enabled':true,'show_login':true,'required':true}");
        assertTrue(auth instanceof UserPass);
        assertTrue(auth.getRequired());
    }

    @Test
    public void missingOrUnknownModuleMeansNoLogin() throws Exception {
        assertTrue(read("{'enabled':false,'show_login':false,'required':false}") instanceof NoAuthModule);
        // A module name the mapper does not know still reads, as NoAuthModule.
        Auth unknown = read("{'module':'expressen','enabled':true,'show_login':true,'required':false}");
        assertTrue(unknown instanceof NoAuthModule);
        assertEquals(true, unknown.getShowLogin());
    }
}
