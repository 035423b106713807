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

import unnamed.EventStream;
import unnamed.HttpGet;
import unnamed.PathParam;
import unnamed.QueryParam;

public interface ContextTokenAwarePrenlyRestApi {

    @HttpGet("titles")
    EventStream<AvailableTitlesListResponseTO> getTitles(@QueryParam("user_preferred_title_id") Integer preferredTitleId);

    @HttpGet("titles/{titleId}/issues/latest")
    EventStream<IssueListTO> getLatestIssues(
            @PathParam("titleId") int titleId,
            @QueryParam("limit") int limit
    );

    @HttpGet("titles/{titleId}/issues/backflashes")
    EventStream<IssueListTO> getHistoricalIssues(
            @PathParam("titleId") int titleId,
            @QueryParam("duration_offsets") CommaSeparatedList<Duration> periodsToLookBackFor
    );

    @HttpGet("titles/{titleId}/interstitial-ads")
    EventStream<InterstitialAdsResponseTO> getAllActiveAds(@PathParam("titleId") int titleId);

    @HttpGet("titles/{titleId}/templates")
    EventStream<TemplateResponseTO> getTemplate(
            @PathParam("titleId") int titleId,
            @QueryParam("template_names") CommaSeparatedList<String> templateNames);

    @HttpGet("issues/collection")
    EventStream<IssueListTO> getIssueCollection(
            @QueryParam("title_ids") CommaSeparatedList<Integer> titleIds,
            @QueryParam("limit") Integer limit,
            @QueryParam("offset") Integer offset,
            @QueryParam("from_date") String fromDate,
            @QueryParam("to_date") String toDate
    );

    @HttpGet("issues/carousel")
    EventStream<IssueListTO> getCarouselIssues(
            @QueryParam("title_ids") CommaSeparatedList<Integer> titleIds,
            @QueryParam("number_of_days") int numberOfDays,
            @QueryParam("start_day") int startDay,
            @QueryParam("count_issues_per_title") boolean countIssuesPerTitle);

    @HttpGet("issues/{issueId}/articles")
    EventStream<GetArticleTO> getArticles(@PathParam("issueId") int issueId);

    @HttpGet("startpage-components/{componentId}/articles")
    EventStream<StartPageArticleDataTO> getStartPageComponentArticles(@PathParam("componentId") int componentId);

    @HttpGet("startpage-components/{componentId}/podcasts")
    EventStream<PodcastStartPageEpisodeResultTO> getStartPagePodcastEpisode(@PathParam("componentId") int componentId);

    @HttpGet("titles/{titleId}/issues")
    EventStream<IssueListTO> getIssuesLatest(
            @PathParam("titleId") int titleId,
            @QueryParam("issue_ids") CommaSeparatedList<String> issueIds
    );

    @HttpGet("issues/{issueId}/meta")
    EventStream<IssueMetaDataResponseTO> getIssueMeta(@PathParam("issueId") String issueId);

    @HttpGet("podcasts")
    EventStream<List<PodcastTO>> getPodcasts();

    @HttpGet("podcasts/{podcastSlug}")
    EventStream<PodcastTO> getPodcast(@PathParam("podcastSlug") String podcastSlug);

    @HttpGet("podcasts/{podcastSlug}/episodes")
    EventStream<List<PodcastEpisodeTO>> getPodcastEpisodes(
            @PathParam("podcastSlug") String podcastSlug,
            @QueryParam("offset") int offset,
            @QueryParam("limit") int limit
    );

    @HttpGet("podcasts/{podcastSlug}/episodes/{episodeSlug}")
    EventStream<PodcastEpisodeTO> getPodcastEpisode(
            @PathParam("podcastSlug") String podcastSlug,
            @PathParam("episodeSlug") String episodeSlug
    );

}
