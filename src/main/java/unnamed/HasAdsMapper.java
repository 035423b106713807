package unnamed;

import io.reactivex.rxjava3.functions.Function;
import se.synenia.media.reader.ads.hasadsloader.AppConfigHasAdsLoader;
import se.synenia.media.reader.ads.hasadsloader.HasAdsLoader;

/** Tells from the app configuration in force whether a title shows interstitial ads. */
public final class HasAdsMapper implements Function<AppConfiguration, HasAdsLoader.HasAdsResult> {
    private final int titleId;

    public HasAdsMapper(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public HasAdsLoader.HasAdsResult apply(AppConfiguration configuration) {
        return AppConfigHasAdsLoader.buildHasAdsResult(titleId, configuration.getTitleIdsWithAds());
    }
}
