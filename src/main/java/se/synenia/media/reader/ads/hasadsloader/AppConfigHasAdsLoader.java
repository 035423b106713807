/*
 * Decides whether a title shows ads by mapping the app configuration stream through a HasAdsMapper
 * for that title. buildHasAdsResult turns a list of ad-enabled title ids into the result.
 */
package se.synenia.media.reader.ads.hasadsloader;

import java.util.List;

import unnamed.AppContext;
import unnamed.HasAdsMapper;
import io.reactivex.rxjava3.core.Observable;

public class AppConfigHasAdsLoader implements HasAdsLoader {
    private final AppContext configurationRepository;

    public AppConfigHasAdsLoader(final AppContext configurationRepository) {
        this.configurationRepository = configurationRepository;
    }

    @Override
    public Observable<HasAdsResult> hasAds(final int titleId) {
        return configurationRepository.configuration.map(new HasAdsMapper(titleId));
    }

    public static HasAdsResult buildHasAdsResult(int titleId, List list) {
        // A null list means no ads. contains boxes titleId to an Integer, so title 5 with list [3,
        // 5] gives true.
        return new HasAdsResult(titleId, list != null && list.contains(titleId));
    }
}
