/*
 * Holds a title-page view model, a title, its favorites, an archive item and a page configuration.
 * When invoked with an Orbit SimpleContext, it passes all of them, with that context, to
 * TitlePageViewModel$pageLoad$1.buildTitlePageState and returns that result unchanged. The fields
 * are set once in the constructor and are read again on each invoke.
 */
package se.synenia.media.reader.screens.titlepage;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import se.synenia.media.reader.screens.archive.models.ArchiveItemData;
import se.synenia.media.reader.titlemanager.TitleManager;
import se.synenia.prenly.domain.configuration.model.TitlePageConfiguration;
import se.synenia.prenly.domain.model.Title;

import kotlin.jvm.functions.Function1;

public final class PageLoadAction implements Function1 {
    public final ArchiveItemData archiveItem;
    public final TitlePageConfiguration configuration;
    public final TitleManager.FavoriteTitles favoriteTitles;
    public final Title title;
    public final TitlePageViewModel viewModel;

    public PageLoadAction(TitlePageViewModel titlePageViewModel, Title title, TitleManager.FavoriteTitles favoriteTitles, ArchiveItemData archiveItemData, TitlePageConfiguration titlePageConfiguration) {
        this.favoriteTitles = favoriteTitles;
        this.title = title;
        this.viewModel = titlePageViewModel;
        this.configuration = titlePageConfiguration;
        this.archiveItem = archiveItemData;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SimpleContext; any other type throws ClassCastException here,
        // before the state builder runs.
        SimpleContext pageLoad = (SimpleContext) obj;
        TitlePageViewModel titlePageViewModel = this.viewModel;
        TitlePageConfiguration titlePageConfiguration = this.configuration;
        return TitlePageViewModel$pageLoad$1.buildTitlePageState(this.favoriteTitles, this.title, titlePageViewModel, titlePageConfiguration, this.archiveItem, pageLoad);
    }
}
