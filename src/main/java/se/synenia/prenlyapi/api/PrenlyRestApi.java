/*
 * Declares the Retrofit endpoints for configuration, sign-in, the current user, favorites, article
 * and podcast audio, custom strings, push settings and archive search. Calls return Observable,
 * Single or Completable, where a Completable reports only success or failure and carries no body.
 * ExcludeUserAuth marks methods whose requests must go without the user auth header; because it is
 * kept at runtime and targets methods, it can be read by reflection from the invoked Method.
 */
package se.synenia.prenlyapi.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import se.synenia.prenlyapi.api.model.ArchiveSearchResultTO;
import se.synenia.prenlyapi.api.model.ContextTokenTO;
import se.synenia.prenlyapi.api.model.MeTO;
import se.synenia.prenlyapi.api.model.PodcastEpisodeAudioTO;
import se.synenia.prenlyapi.api.model.TitleTransferListTO;
import se.synenia.prenlyapi.api.model.TransferredFavoritesTO;
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO;
import se.synenia.prenlyapi.api.model.appconfig.CustomStringTO;
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO;
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO;
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO;
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList;

import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.HeaderMap;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import io.reactivex.rxjava3.core.Single;

public interface PrenlyRestApi {

    /**
     * Each entry of headers is added to this request as its own header.
     */
    @GET("configuration")
    @ExcludeUserAuth
    Observable<AppConfigurationTO> getAppConfiguration(@HeaderMap Map<String, String> headers);

    /**
     * ContextTokenFetcher consumes this response, saving the token together with an expiry built
     * from its expires-in seconds.
     */
    @GET("context-token")
    Observable<ContextTokenTO> getContextToken();

    @GET("me")
    Observable<MeTO> me();

    /**
     * The body is delivered as a plain String rather than being mapped to a model object.
     */
    @GET("me/jwt")
    Observable<String> userDataJwt();

    @POST("favorites/transfer")
    Observable<TransferredFavoritesTO> transferFavorites();

    @GET("favorites/transfer")
    Observable<TitleTransferListTO> getTitleTransferList();

    @FormUrlEncoded
    @POST("authentications/authorization-code")
    @ExcludeUserAuth
    Observable<AuthenticateAccessTokenResponseTO> authenticateAuthorizationCode(
            @Field("authorization_code") String authorizationCode,
            @Field("redirect_uri") String redirectUri
    );

    /**
     * askPolite is a boxed Boolean, so passing null leaves the ask_polite field out of the form.
     */
    @FormUrlEncoded
    @POST("authentications/username")
    @ExcludeUserAuth
    Observable<AuthenticateAccessTokenResponseTO> authenticateUsername(
            @Field("username") String username,
            @Field("password") String password,
            @Field("ask_polite") Boolean askPolite
    );

    /**
     * Completable emits only completion or an error, so the outcome of the check is read from
     * which of the two arrives.
     */
    @GET("authentications")
    Completable authenticateToken();

    @DELETE("authentications")
    Completable logout();

    /**
     * No body is returned, so access is signalled only by completion versus error.
     */
    @GET("issues/{issueId}/check-access")
    Completable checkAccess(@Path("issueId") String issueId);

    /**
     * PUT adds and DELETE removes the same favorite resource, so both calls are keyed only by
     * title_id.
     */
    @PUT("titles/{title_id}/favorite")
    Completable addFavorite(@Path("title_id") int titleId);

    @DELETE("titles/{title_id}/favorite")
    Completable removeFavorite(@Path("title_id") int titleId);

    @GET("issues/{issue_uid}/articles/{article_id}/audio")
    Observable<ArticleAudioTO> getArticleAudio(@Path("issue_uid") String issueUid, @Path("article_id") int articleId);

    /**
     * The response is a map from string keys to CustomStringTO entries for the requested locale.
     */
    @GET("custom-strings/{locale}")
    Observable<Map<String, CustomStringTO>> getCustomStrings(@Path("locale") String locale);

    /**
     * Single emits exactly one settings object or an error; the PUT sends the given settings as
     * the request body and gets a settings object back.
     */
    @GET("device/push-notification-settings")
    Single<PushRegistrationSettingsTO> getPushNotificationSettings();

    @PUT("device/push-notification-settings")
    Single<PushRegistrationSettingsTO> putPushNotificationSettings(@Body PushRegistrationSettingsTO settings);

    /**
     * limit and offset are primitives and always sent, while the search text and date bounds are
     * Strings that may be null and then are left out.
     */
    @GET("issues/search")
    Observable<ArchiveSearchResultTO> getSearchIssues(
            @Query("title_ids") CommaSeparatedList<Integer> titleIds,
            @Query("search_text") String searchText,
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Both slugs select the episode, in the same way as getPodcastEpisode, with the audio details
     * in the response.
     */
    @GET("podcasts/{podcastSlug}/episodes/{episodeSlug}/audio")
    Observable<PodcastEpisodeAudioTO> getPodcastEpisodeAudio(@Path("podcastSlug") String podcastSlug,
                                                              @Path("episodeSlug") String episodeSlug);

    // Marks methods that should not have the user auth header added
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface ExcludeUserAuth {
    }
}
