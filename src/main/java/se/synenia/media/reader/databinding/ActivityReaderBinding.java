/*
 * Binds the article reader screen, whose root is a PercentRelativeLayout holding an article list,
 * a ViewPager2, an audio player, a dot indicator, bars with dividers, several image buttons and
 * text labels, each exposed as a final field. bind resolves 21 children by id in a fixed, deeply
 * nested order, and casts the root partway through. Any lookup that returns null drops straight to
 * a single throw that names the view, so a binding is only ever built with every field non-null.
 * Both inflate overloads create the tree from the layout resource, optionally attach it to a
 * parent, and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager2.widget.ViewPager2;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioPlayerView;
import se.synenia.media.reader.screens.articlereader.ArticleList;
import se.synenia.media.reader.widget.AutoResizeTextView;
import se.synenia.media.reader.widget.DotIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReaderBinding implements ViewBinding {
    @NonNull
    public final ArticleList articleList;
    @NonNull
    public final ImageButton articleListOpenButton;
    @NonNull
    public final ViewPager2 articleViewPager;
    @NonNull
    public final AudioPlayerView audioPlayer;
    /**
     * Typed as plain View, so only View methods are available on it without a cast. Any view class
     * in the layout under this id satisfies the lookup.
     */
    @NonNull
    public final View bottomBarDivider;
    @NonNull
    public final RelativeLayout centerButtonLayout;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final DotIndicator dotIndicator;
    @NonNull
    public final ImageButton fontSettings;
    @NonNull
    public final ImageButton forwardButton;
    /**
     * Same object as rootView. The root is exposed publicly under its own layout id, and bind
     * passes this value as both constructor arguments.
     */
    @NonNull
    public final PercentRelativeLayout fragmentReaderLayout;
    @NonNull
    public final ImageView iconPaper;
    @NonNull
    public final RelativeLayout navigationBar;
    @NonNull
    public final ImageButton pauseButton;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final FrameLayout relatedArticleContainer;
    @NonNull
    public final ImageButton rewindButton;
    @NonNull
    public final AutoResizeTextView sectionNameLabel;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final RelativeLayout topBar;
    /**
     * Like bottomBarDivider, this is typed as plain View, so the lookup accepts any view class.
     */
    @NonNull
    public final View topBarDivider;
    @NonNull
    public final TextView ttsSpeedIndicator;
    /**
     * Returned by getRoot, and identical to fragmentReaderLayout.
     */
    @NonNull
    private final PercentRelativeLayout rootView;

    /**
     * Takes 23 arguments: the root followed by 22 fields in field order. Eight parameters are
     * ImageButton, three are RelativeLayout, and two are View, so swapping two arguments of the
     * same type compiles but binds the wrong views. Callers must keep this order exactly as bind
     * does.
     */
    private ActivityReaderBinding(@NonNull PercentRelativeLayout rootView,
            @NonNull ArticleList articleList, @NonNull ImageButton articleListOpenButton,
            @NonNull ViewPager2 articleViewPager, @NonNull AudioPlayerView audioPlayer,
            @NonNull View bottomBarDivider, @NonNull RelativeLayout centerButtonLayout,
            @NonNull ImageButton closeButton, @NonNull DotIndicator dotIndicator,
            @NonNull ImageButton fontSettings, @NonNull ImageButton forwardButton,
            @NonNull PercentRelativeLayout fragmentReaderLayout, @NonNull ImageView iconPaper,
            @NonNull RelativeLayout navigationBar, @NonNull ImageButton pauseButton,
            @NonNull ImageButton playButton, @NonNull FrameLayout relatedArticleContainer,
            @NonNull ImageButton rewindButton, @NonNull AutoResizeTextView sectionNameLabel,
            @NonNull ImageButton shareButton, @NonNull RelativeLayout topBar,
            @NonNull View topBarDivider, @NonNull TextView ttsSpeedIndicator) {
        // Each field is assigned exactly once from its matching parameter, and nothing changes
        // after construction.
        this.rootView = rootView;
        this.articleList = articleList;
        this.articleListOpenButton = articleListOpenButton;
        this.articleViewPager = articleViewPager;
        this.audioPlayer = audioPlayer;
        this.bottomBarDivider = bottomBarDivider;
        this.centerButtonLayout = centerButtonLayout;
        this.closeButton = closeButton;
        this.dotIndicator = dotIndicator;
        this.fontSettings = fontSettings;
        this.forwardButton = forwardButton;
        this.fragmentReaderLayout = fragmentReaderLayout;
        this.iconPaper = iconPaper;
        this.navigationBar = navigationBar;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.relatedArticleContainer = relatedArticleContainer;
        this.rewindButton = rewindButton;
        this.sectionNameLabel = sectionNameLabel;
        this.shareButton = shareButton;
        this.topBar = topBar;
        this.topBarDivider = topBarDivider;
        this.ttsSpeedIndicator = ttsSpeedIndicator;
    }

    @NonNull
    public static ActivityReaderBinding bind(@NonNull View rootView) {
        // Lookups run in the same order as the fields, one nested if per child. The first null
        // skips every remaining lookup and jumps to the throw at the end. Before each lookup, id
        // is set to the id being searched, so it always ends up holding the failing one.
        int id = R.id.article_list;
        ArticleList articleList = ViewBindings.findChildViewById(rootView, id);
        if (articleList != null) {
            id = R.id.article_list_open_button;
            ImageButton articleListOpenButton = ViewBindings.findChildViewById(rootView, id);
            if (articleListOpenButton != null) {
                id = R.id.article_view_pager;
                ViewPager2 articleViewPager = ViewBindings.findChildViewById(rootView, id);
                if (articleViewPager != null) {
                    // Other layouts in this app also use an audio_player id. The lookup searches
                    // only under this root, so each binding finds its own instance.
                    id = R.id.audio_player;
                    AudioPlayerView audioPlayer = ViewBindings.findChildViewById(rootView, id);
                    if (audioPlayer != null) {
                        id = R.id.bottom_bar_divider;
                        View bottomBarDivider = ViewBindings.findChildViewById(rootView, id);
                        if (bottomBarDivider != null) {
                            id = R.id.center_button_layout;
                            RelativeLayout centerButtonLayout = ViewBindings.findChildViewById(rootView, id);
                            if (centerButtonLayout != null) {
                                id = R.id.close_button;
                                // close_button and share_button ids also appear in the browser
                                // layout; as with audio_player, the search stays inside this root.
                                ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
                                if (closeButton != null) {
                                    id = R.id.dot_indicator;
                                    DotIndicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
                                    if (dotIndicator != null) {
                                        id = R.id.font_settings;
                                        ImageButton fontSettings = ViewBindings.findChildViewById(rootView, id);
                                        if (fontSettings != null) {
                                            id = R.id.forward_button;
                                            ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
                                            if (forwardButton != null) {
                                                // The root is cast only after the first ten lookups
                                                // have succeeded. A root that is not a
                                                // PercentRelativeLayout therefore causes
                                                // ClassCastException here, and only when those ten
                                                // views exist; id still holds forward_button's id,
                                                // but that value is not used on this path.
                                                PercentRelativeLayout fragmentReaderLayout = (PercentRelativeLayout) rootView;

                                                // The lookups continue after the cast with the
                                                // remaining eleven children, in the same fashion.
                                                id = R.id.icon_paper;
                                                ImageView iconPaper = ViewBindings.findChildViewById(rootView, id);
                                                if (iconPaper != null) {
                                                    id = R.id.navigation_bar;
                                                    RelativeLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
                                                    if (navigationBar != null) {
                                                        id = R.id.pause_button;
                                                        ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
                                                        if (pauseButton != null) {
                                                            id = R.id.play_button;
                                                            ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (playButton != null) {
                                                                id = R.id.related_article_container;
                                                                FrameLayout relatedArticleContainer = ViewBindings.findChildViewById(rootView, id);
                                                                // The null check is split across two lines; it
                                                                // behaves like the other checks.
                                                                if (relatedArticleContainer
                                                                        != null) {
                                                                    id = R.id.rewind_button;
                                                                    ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rewindButton != null) {
                                                                        id = R.id.section_name_label;
                                                                        // The lookup's generic return type is taken from
                                                                        // this assignment. If the view under
                                                                        // section_name_label were not an AutoResizeTextView,
                                                                        // the failure would be ClassCastException at this
                                                                        // line rather than a null result.
                                                                        AutoResizeTextView sectionNameLabel = ViewBindings.findChildViewById(rootView, id);
                                                                        if (sectionNameLabel
                                                                                != null) {
                                                                            id = R.id.share_button;
                                                                            ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (shareButton
                                                                                    != null) {
                                                                                // Here top_bar is a RelativeLayout, while the
                                                                                // browser binding treats top_bar as a Toolbar.
                                                                                // Because each layout is bound separately, each
                                                                                // assignment only has to match its own layout's view
                                                                                // class.
                                                                                id = R.id.top_bar;
                                                                                RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
                                                                                if (topBar != null) {
                                                                                    id = R.id.top_bar_divider;
                                                                                    View topBarDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (topBarDivider
                                                                                            != null) {
                                                                                        id = R.id.tts_speed_indicator;
                                                                                        // This is the last lookup; once it succeeds, every
                                                                                        // required view has been found and construction
                                                                                        // cannot fail for a missing view.
                                                                                        TextView ttsSpeedIndicator = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ttsSpeedIndicator
                                                                                                != null) {
                                                                                            // fragmentReaderLayout is passed as both rootView
                                                                                            // and the public field. The argument order matches
                                                                                            // the constructor's parameter list, which the
                                                                                            // compiler cannot check for same-typed arguments.
                                                                                            return new ActivityReaderBinding(
                                                                                                    fragmentReaderLayout,
                                                                                                    articleList,
                                                                                                    articleListOpenButton,
                                                                                                    articleViewPager,
                                                                                                    audioPlayer,
                                                                                                    bottomBarDivider,
                                                                                                    centerButtonLayout,
                                                                                                    closeButton,
                                                                                                    dotIndicator,
                                                                                                    fontSettings,
                                                                                                    forwardButton,
                                                                                                    fragmentReaderLayout,
                                                                                                    iconPaper,
                                                                                                    navigationBar,
                                                                                                    pauseButton,
                                                                                                    playButton,
                                                                                                    relatedArticleContainer,
                                                                                                    rewindButton,
                                                                                                    sectionNameLabel,
                                                                                                    shareButton,
                                                                                                    topBar,
                                                                                                    topBarDivider,
                                                                                                    ttsSpeedIndicator);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check lands here. For example, if article_list through icon_paper are found
        // but navigation_bar is missing, id holds navigation_bar's id and the message gives its
        // package:type/name resource name, while the seven lookups after it never run.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the returned view is the layout root, and that view is
        // what bind expects.
        View root = inflater.inflate(R.layout.activity_reader, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        // Returns the same PercentRelativeLayout instance that fragmentReaderLayout holds.
        return rootView;
    }
}
