/*
 * Binds a view model, an extra argument and a kind into a one-argument Kotlin function. The
 * function forwards the incoming SimpleContext to one of three view model helpers.
 */
package se.synenia.media.reader.widget.startpage;

import java.util.List;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class StartPageViewModelInvoker implements Function1 {
    public final int kind;
    public final PodcastStartPageViewModel model;
    public final Object argument;

    public StartPageViewModelInvoker(PodcastStartPageViewModel model, Object argument, int kind) {
        this.kind = kind;
        this.model = model;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        // Kinds 0 and 1 treat argument as a String, marking or clearing audio loading for it. Any
        // other kind treats argument as a List and reduces state together with play state. The
        // casts happen only on invoke, so a wrongly typed argument fails there.
        switch (this.kind) {
            case 0:
                SimpleContext context = (SimpleContext) input;
                return PodcastStartPageViewModel$playEpisode$1.markAudioLoading(this.model, (String) this.argument, context);
            case 1:
                SimpleContext context2 = (SimpleContext) input;
                return PodcastStartPageViewModel$playEpisode$1.clearAudioLoading(this.model, (String) this.argument, context2);
            default:
                SimpleContext context3 = (SimpleContext) input;
                return PodcastStartPageViewModel$loadEpisodes$4.reduceWithPlayState(this.model, (List) this.argument, context3);
        }
    }
}
