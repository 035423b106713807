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

import unnamed.BodyParam;
import unnamed.CompletableResult;
import unnamed.EventStream;
import unnamed.FormEncoded;
import unnamed.FormField;
import unnamed.HeaderMapParam;
import unnamed.HttpDelete;
import unnamed.HttpGet;
import unnamed.HttpPost;
import unnamed.HttpPut;
import unnamed.PathParam;
import unnamed.QueryParam;
import unnamed.SingleResult;

public interface PrenlyRestApi {

    @HttpGet("configuration")
    @ExcludeUserAuth
    EventStream<AppConfigurationTO> getAppConfiguration(@HeaderMapParam Map<String, String> headers);

    @HttpGet("context-token")
    EventStream<ContextTokenTO> getContextToken();

    @HttpGet("me")
    EventStream<MeTO> me();

    @HttpGet("me/jwt")
    EventStream<String> userDataJwt();

    @HttpPost("favorites/transfer")
    EventStream<TransferredFavoritesTO> transferFavorites();

    @HttpGet("favorites/transfer")
    EventStream<TitleTransferListTO> getTitleTransferList();

    @FormEncoded
    @HttpPost("authentications/authorization-code")
    @ExcludeUserAuth
    EventStream<AuthenticateAccessTokenResponseTO> authenticateAuthorizationCode(
            @FormField("authorization_code") String authorizationCode,
            @FormField("redirect_uri") String redirectUri
    );

    @FormEncoded
    @HttpPost("authentications/username")
    @ExcludeUserAuth
    EventStream<AuthenticateAccessTokenResponseTO> authenticateUsername(
            @FormField("username") String username,
            @FormField("password") String password,
            @FormField("ask_polite") Boolean askPolite
    );

    @HttpGet("authentications")
    CompletableResult authenticateToken();

    @HttpDelete("authentications")
    CompletableResult logout();

    @HttpGet("issues/{issueId}/check-access")
    CompletableResult checkAccess(@PathParam("issueId") String issueId);

    @HttpPut("titles/{title_id}/favorite")
    CompletableResult addFavorite(@PathParam("title_id") int titleId);

    @HttpDelete("titles/{title_id}/favorite")
    CompletableResult removeFavorite(@PathParam("title_id") int titleId);

    @HttpGet("issues/{issue_uid}/articles/{article_id}/audio")
    EventStream<ArticleAudioTO> getArticleAudio(@PathParam("issue_uid") String issueUid, @PathParam("article_id") int articleId);

    @HttpGet("custom-strings/{locale}")
    EventStream<Map<String, CustomStringTO>> getCustomStrings(@PathParam("locale") String locale);

    @HttpGet("device/push-notification-settings")
    SingleResult<PushRegistrationSettingsTO> getPushNotificationSettings();

    @HttpPut("device/push-notification-settings")
    SingleResult<PushRegistrationSettingsTO> putPushNotificationSettings(@BodyParam PushRegistrationSettingsTO settings);

    @HttpGet("issues/search")
    EventStream<ArchiveSearchResultTO> getSearchIssues(
            @QueryParam("title_ids") CommaSeparatedList<Integer> titleIds,
            @QueryParam("search_text") String searchText,
            @QueryParam("from_date") String fromDate,
            @QueryParam("to_date") String toDate,
            @QueryParam("limit") int limit,
            @QueryParam("offset") int offset
    );

    @HttpGet("podcasts/{podcastSlug}/episodes/{episodeSlug}/audio")
    EventStream<PodcastEpisodeAudioTO> getPodcastEpisodeAudio(@PathParam("podcastSlug") String podcastSlug,
                                                              @PathParam("episodeSlug") String episodeSlug);

    // Marks methods that should not have the user auth header added
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface ExcludeUserAuth {
    }
}
