/*
 * A single object that implements many single-method callback interfaces. The int mode chosen at
 * construction decides which branch the shared methods transfer, acceptError, combine, test and
 * apply take, and methods with only one behaviour ignore mode. Most branches cast their untyped
 * arguments and pass them to a static helper, so each mode must be paired with the argument types
 * its branch casts to. Other branches hold the sRGB transfer curve and its inverse, a factory for
 * EntryAggregator around the ListenerRegistry singleton, and a map from a lifecycle event to its
 * closing event.
 */
package unnamed;

import android.graphics.Bitmap;

import io.didomi.sdk.functionalinterfaces.DidomiCallable;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.archivefiltermanager.DisplayDate;
import se.synenia.media.reader.consentmanagement.DidomiCmpModule;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.job.DownloadIssueBundleJob;
import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.screens.archive.ArchiveFragment;
import se.synenia.media.reader.screens.archive.ArchiveViewModel;
import se.synenia.media.reader.screens.archive.models.Filters;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList;
import se.synenia.media.reader.screens.settings.automaticdelete.AutomaticDeleteActivity;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.ArticleUtil;
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory$getTitleCacheUpdateTrigger$1;
import se.synenia.media.reader.utils.TwoArgFunction;
import se.synenia.media.reader.widget.startpage.CarouselStartPageComponent;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.color.ThemeConfig;
import se.synenia.prenly.domain.model.startpage.IssueFilter;

public final class MultiFunctionAdapter implements TransferFunction, ErrorHandler, PairCombiner, ValueMapper, ValueTester, InstanceFactory, SerializableCheck, ArrayUtils.Converter, EventMapper, TwoArgFunction, CustomBitmapDrawable.RecycleMethod, QuadFunction,  PayloadMapper, DidomiCallable, DocumentFragment.SpanFilter, ArrayUtils.Predicate {
    public final int mode;

    public MultiFunctionAdapter(final int mode) {
        this.mode = mode;
    }

    /**
     * The default mode decodes an sRGB value to linear light, using ((x + 0.055) / 1.055)^2.4
     * above 0.04045 and x / 12.92 below it. Mode 12 applies the inverse. For example, 0.5 decodes
     * to about 0.214, and mode 12 maps 0.214 back to about 0.5.
     */
    @Override
    public double transfer(final double n) {
        switch (mode) {
            default: {
                double n2;
                if (n < 0.0) {
                    n2 = -n;
                }
                else {
                    n2 = n;
                }
                // The curve is applied to the absolute value and copySign restores the sign, so
                // negative inputs mirror positive ones.
                return Math.copySign(n2 >= 0.04045 ? Math.pow(0.9478672985781991 * n2 + 0.05213270142180095, 2.4)
                        : n2 * 0.07739938080495357, n);
            }
            case 12: {
                double n4;
                if (n < 0.0) {
                    n4 = -n;
                }
                else {
                    n4 = n;
                }
                double n5;
                // Above the threshold the result is 1.055 * x^(1/2.4) - 0.055, written as a
                // subtraction followed by a division by 0.9478…; below it the result is 12.92 * x.
                if (n4 >= 0.0031308049535603718) {
                    n4 = Math.pow(n4, 0.4166666666666667) - 0.05213270142180095;
                    n5 = 0.9478672985781991;
                }
                else {
                    n5 = 0.07739938080495357;
                }
                return Math.copySign(n4 / n5, n);
            }
        }
    }

    @Override
    public void acceptError(final Object o) {
        // Mode 7 sends the Throwable to ArticleReaderActivity, and any other mode sends it to
        // AutomaticDeleteActivity.
        switch (mode) {
            default: {
                AutomaticDeleteActivity.reportError((Throwable) o);
                return;
            }
            case 7: {
                ArticleReaderActivity.onMediaButtonStreamError((Throwable) o);
                return;
            }
        }
    }

    @Override
    public Object combine(final Object o, final Object o2) {
        // Mode 1 expects a Boolean and a CharSequence, while any other mode expects any object
        // plus a Filters.
        switch (mode) {
            default: {
                return ArchiveViewModel.passFilters(o, (Filters) o2);
            }
            case 1: {
                return ArchiveFragment.combineSearchState((Boolean) o, (CharSequence) o2);
            }
        }
    }

    @Override
    public boolean check(final Serializable serializable) {
        return ArticleUtil.isPartArticle((Article) serializable);
    }

    @Override
    public void call() {
        DidomiCmpModule.logCmpError();
    }

    @Override
    public Object convert(final Object o) {
        return CarouselStartPageComponent.historicDuration((IssueFilter) o);
    }

    @Override
    public Object create(final DependencyContainer container) {
        // Collects every RegistryEntry from the container and pairs it with the ListenerRegistry
        // singleton.
        final Set o = container.getAllOf(RegistryEntry.class);
        ListenerRegistry instance = ListenerRegistry.instance;
        // Double-checked locking: the volatile read skips the lock once the instance exists. The
        // second read inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                instance = ListenerRegistry.instance;
                if (instance == null) {
                    instance = new ListenerRegistry(0);
                    ListenerRegistry.instance = instance;
                }
            }
        }
        return new EntryAggregator(o, instance);
    }

    @Override
    public void recycle(final Bitmap bitmap) {
        // Frees the bitmap's pixel memory, so the bitmap must not be drawn afterwards.
        bitmap.recycle();
    }

    @Override
    public boolean test(final Object o) {
        // Mode 2 expects a FilterItem, and any other mode expects an IssueIdentifier.
        switch (mode) {
            default: {
                return DownloadIssueBundleJob.isNotAvailableOffline((IssueIdentifier) o);
            }
            case 2: {
                return ArchiveFragment.acceptFilterItem((FilterItem) o);
            }
        }
    }

    @Override
    public boolean accept(final Object o) {
        return DocumentFragment.acceptAnySpan(o);
    }

    @Override
    public Object apply(final Object o) {
        switch (mode) {
            default: {
                final Payload payload = (Payload) o;
                // Default mode: encodes the Payload with PayloadEncoder.DEFAULT and returns the
                // text as UTF-8 bytes.
                return PayloadEncoder.DEFAULT.encode(payload).getBytes(Charset.forName("UTF-8"));
            }
            case 3: {
                return ArchiveViewModel.hasText((String) o);
            }
            case 0: {
                // Maps a lifecycle event to the event that ends it: ON_CREATE gives ON_DESTROY,
                // ON_START and ON_PAUSE give ON_STOP, and ON_RESUME gives ON_PAUSE. Any other
                // event throws LifecycleEndedException, with the event in its message.
                final LifecycleEvent event = (LifecycleEvent) o;
                switch (event) {
                    case ON_CREATE:
                        return LifecycleEvent.ON_DESTROY;
                    case ON_START:
                        return LifecycleEvent.ON_STOP;
                    case ON_RESUME:
                        return LifecycleEvent.ON_PAUSE;
                    case ON_PAUSE:
                        return LifecycleEvent.ON_STOP;
                    default:
                        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
                }
            }
            case 5: {
                return ArchiveViewModel.toDisplayFilters((Filters) o);
            }
            case 9: {
                return ((ThemeConfig) o).getTopBarColors();
            }
        }
    }

    @Override
    public Object apply(final Object o, final Object o2, final Object o3, final Object o4) {
        // The four arguments must come in this order: a String, a TitleFilterList, and then two
        // DisplayDate values.
        return new Filters((String) o, (TitleFilterList) o2, (DisplayDate) o3, (DisplayDate) o4);
    }

    @Override
    public void apply(final Object o, final Object o2) {
        // Passes the two lists on in the order they were received.
        ConfigurationRepositoryFactory$getTitleCacheUpdateTrigger$1.handleForcedUpdateResult((List) o, (List) o2);
    }
}
