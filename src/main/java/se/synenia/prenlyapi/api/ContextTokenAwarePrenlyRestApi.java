/*
 * Declares Retrofit GET endpoints for titles, issues, start page components and podcasts, each
 * returning an RxJava Observable of a response model, with one HTTP request made when it is
 * subscribed. Path parameters fill the placeholders in the relative URL and query parameters are
 * appended to it, so a call such as getLatestIssues(5, 3) requests titles/5/issues/latest?limit=3.
 * CommaSeparatedList arguments send several IDs, names or durations as a single query value.
 */
package se.synenia.prenlyapi.api;

import java.util.List;

import se.synenia.prenlyapi.api.model.AvailableTitlesListResponseTO;
import se.synenia.prenlyapi.api.model.GetArticleTO;
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO;
import se.synenia.prenlyapi.api.model.IssueListTO;
import se.synenia.prenlyapi.api.model.IssueMetaDataResponseTO;
import se.synenia.prenlyapi.api.model.PodcastEpisodeTO;
import se.synenia.prenlyapi.api.model.PodcastStartPageEpisodeResultTO;
import se.synenia.prenlyapi.api.model.PodcastTO;
import se.synenia.prenlyapi.api.model.TemplateResponseTO;
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList;
import se.synenia.prenlyapi.api.model.request.Duration;
import se.synenia.prenlyapi.api.model.startpage.StartPageArticleDataTO;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContextTokenAwarePrenlyRestApi {

    @GET("titles")
    Observable<AvailableTitlesListResponseTO> getTitles(@Query("user_preferred_title_id") Integer preferredTitleId);

    @GET("titles/{titleId}/issues/latest")
    Observable<IssueListTO> getLatestIssues(
            @Path("titleId") int titleId,
            @Query("limit") int limit
    );

    /**
     * All look-back periods go into one duration_offsets value, so several historical issue sets
     * are requested in a single call.
     */
    @GET("titles/{titleId}/issues/backflashes")
    Observable<IssueListTO> getHistoricalIssues(
            @Path("titleId") int titleId,
            @Query("duration_offsets") CommaSeparatedList<Duration> periodsToLookBackFor
    );

    @GET("titles/{titleId}/interstitial-ads")
    Observable<InterstitialAdsResponseTO> getAllActiveAds(@Path("titleId") int titleId);

    @GET("titles/{titleId}/templates")
    Observable<TemplateResponseTO> getTemplate(
            @Path("titleId") int titleId,
            @Query("template_names") CommaSeparatedList<String> templateNames);

    /**
     * limit and offset are boxed Integers and the date bounds are Strings, so any of them may be
     * null, which drops that parameter from the query string.
     */
    @GET("issues/collection")
    Observable<IssueListTO> getIssueCollection(
            @Query("title_ids") CommaSeparatedList<Integer> titleIds,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset,
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate
    );

    /**
     * The int and boolean parameters are primitives and so are always sent, unlike the optional
     * parameters of getIssueCollection.
     */
    @GET("issues/carousel")
    Observable<IssueListTO> getCarouselIssues(
            @Query("title_ids") CommaSeparatedList<Integer> titleIds,
            @Query("number_of_days") int numberOfDays,
            @Query("start_day") int startDay,
            @Query("count_issues_per_title") boolean countIssuesPerTitle);

    @GET("issues/{issueId}/articles")
    Observable<GetArticleTO> getArticles(@Path("issueId") int issueId);

    @GET("startpage-components/{componentId}/articles")
    Observable<StartPageArticleDataTO> getStartPageComponentArticles(@Path("componentId") int componentId);

    @GET("startpage-components/{componentId}/podcasts")
    Observable<PodcastStartPageEpisodeResultTO> getStartPagePodcastEpisode(@Path("componentId") int componentId);

    /**
     * Shares the titles/{titleId}/issues prefix with the latest and backflashes calls, but selects
     * issues by the listed issue_ids.
     */
    @GET("titles/{titleId}/issues")
    Observable<IssueListTO> getIssuesLatest(
            @Path("titleId") int titleId,
            @Query("issue_ids") CommaSeparatedList<String> issueIds
    );

    @GET("issues/{issueId}/meta")
    Observable<IssueMetaDataResponseTO> getIssueMeta(@Path("issueId") String issueId);

    @GET("podcasts")
    Observable<List<PodcastTO>> getPodcasts();

    @GET("podcasts/{podcastSlug}")
    Observable<PodcastTO> getPodcast(@Path("podcastSlug") String podcastSlug);

    /**
     * offset and limit page through the episodes of the podcast named by its slug, e.g. offset 20
     * and limit 10 asks for the third page of ten.
     */
    @GET("podcasts/{podcastSlug}/episodes")
    Observable<List<PodcastEpisodeTO>> getPodcastEpisodes(
            @Path("podcastSlug") String podcastSlug,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("podcasts/{podcastSlug}/episodes/{episodeSlug}")
    Observable<PodcastEpisodeTO> getPodcastEpisode(
            @Path("podcastSlug") String podcastSlug,
            @Path("episodeSlug") String episodeSlug
    );

}
