/*
 * Chooses between two start page fetch actions based on an index given at construction. Index 0
 * fills header titles for an articles component, and any other index fetches title names for a
 * carousel component; the callback is passed through in both cases.
 */
package unnamed;

import se.synenia.media.reader.widget.startpage.ArticlesStartPageComponent;
import se.synenia.media.reader.widget.startpage.CarouselStartPageComponent;
import se.synenia.media.reader.widget.startpage.CustomStringBuilder;
import se.synenia.media.reader.widget.startpage.StartPageProgressComponent;

public final class StartPageFetcher implements CustomStringBuilder.Fetcher {
    public final int index;
    public final StartPageProgressComponent component;

    public StartPageFetcher(StartPageProgressComponent component, int i) {
        this.index = i;
        this.component = component;
    }

    @Override
    public final void fetch(CustomStringBuilder.FetchCallback fetchCallback) {
        // The component is cast to the type that matches the index, so a mismatched pair fails
        // with ClassCastException.
        switch (this.index) {
            case 0:
                ArticlesStartPageComponent.fillHeaderTitles((ArticlesStartPageComponent) this.component, fetchCallback);
                return;
            default:
                CarouselStartPageComponent.fetchTitleNames((CarouselStartPageComponent) this.component, fetchCallback);
                return;
        }
    }
}
