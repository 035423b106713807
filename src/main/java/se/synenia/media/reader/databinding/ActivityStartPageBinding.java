/*
 * Binds the start page layout, whose root is a StartPageActivityRootLayout, to typed fields: an
 * audio player, an instructions container, a bottom tab bar, a ViewPager2 and an included error
 * layout wrapped in NoAppconfigErrorViewBinding. inflate builds R.layout.activity_start_page and
 * passes its root to bind. bind looks up the views in order, takes mainContainer from the root
 * itself, and throws naming the first id it cannot find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioPlayerView;
import se.synenia.media.reader.widget.startpage.StartPageActivityRootLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityStartPageBinding implements ViewBinding {
    /**
     * Also exposed as mainContainer; both fields hold the single root given to bind.
     */
    @NonNull
    private final StartPageActivityRootLayout rootView;

    @NonNull
    public final AudioPlayerView audioPlayer;

    @NonNull
    public final FrameLayout instructionsContainer;

    @NonNull
    public final StartPageActivityRootLayout mainContainer;

    /**
     * A nested binding, not a View; it wraps the view found under no_app_config_view.
     */
    @NonNull
    public final NoAppconfigErrorViewBinding noAppConfigView;

    @NonNull
    public final BottomNavigationView tabBar;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityStartPageBinding(@NonNull StartPageActivityRootLayout rootView,
            @NonNull AudioPlayerView audioPlayer, @NonNull FrameLayout instructionsContainer,
            @NonNull StartPageActivityRootLayout mainContainer, @NonNull NoAppconfigErrorViewBinding noAppConfigView,
            @NonNull BottomNavigationView tabBar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.audioPlayer = audioPlayer;
        this.instructionsContainer = instructionsContainer;
        this.mainContainer = mainContainer;
        this.noAppConfigView = noAppConfigView;
        this.tabBar = tabBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public StartPageActivityRootLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the layout root is returned; when attachToParent is true, parent
        // must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_start_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartPageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each id is stored before its lookup, so a break leaves id pointing at the first missing
        // view in order: audio_player, instructions_container, no_app_config_view, tab_bar,
        // view_pager.
        missingId: {
            id = R.id.audio_player;
            AudioPlayerView audioPlayer = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayer == null) {
                break missingId;
            }

            id = R.id.instructions_container;
            FrameLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (instructionsContainer == null) {
                break missingId;
            }

            // Taken from the root by cast, not looked up; a root of another type fails here with
            // ClassCastException after the first two lookups pass.
            StartPageActivityRootLayout mainContainer = (StartPageActivityRootLayout) rootView;

            id = R.id.no_app_config_view;
            View noAppConfigView = ViewBindings.findChildViewById(rootView, id);
            if (noAppConfigView == null) {
                break missingId;
            }
            // Runs only once the include's root exists; an exception from
            // NoAppconfigErrorViewBinding.bind propagates before tab_bar and view_pager are
            // checked.
            NoAppconfigErrorViewBinding binding_noAppConfigView = NoAppconfigErrorViewBinding.bind(noAppConfigView);

            id = R.id.tab_bar;
            BottomNavigationView tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root is cast again and passed both
            // as rootView and as mainContainer.
            return new ActivityStartPageBinding((StartPageActivityRootLayout) rootView, audioPlayer, instructionsContainer,
                    mainContainer, binding_noAppConfigView, tabBar, viewPager);
        }
        // Example: a layout lacking tab_bar breaks with id equal to R.id.tab_bar, so the message
        // ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
