/*
 * Keeps a tab's name and top bar colours as one parcelable object in the fragment's arguments,
 * under a single key. setTopBarParams writes that object, and the three getters read it back
 * through getTopBarParams. When no object was stored, the getters fall back to the app's default
 * colours, and the label falls back to a string resource. TopBarParameters writes its fields to
 * the parcel in a fixed order, and its CREATOR reads them back in that same order.
 */
package se.synenia.media.reader.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.os.BundleCompat;

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;

/**
 * A tab's fragment with a top bar: the tab's name and top bar colours come in its arguments,
 * with the app's default colours and the fragment's own label where the tab has none.
 */
public abstract class TopBarFragment extends BaseFragment {

    private static final String ARG_TOP_BAR_PARAMETERS = "ARG_EXTRA_TOP_BAR_PROPERTIES";

    public TopBarFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    public void setTopBarParams(TopBarParameters topBarParameters) {
        // Reuses any existing arguments so other entries survive. Fragment.setArguments throws
        // once the fragment's state has been saved, so this must run before that.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        arguments.putParcelable(ARG_TOP_BAR_PARAMETERS, topBarParameters);
        setArguments(arguments);
    }

    private TopBarParameters getTopBarParams() {
        Bundle arguments = getArguments();
        // Null when the fragment has no arguments or no parameters were stored; BundleCompat gives
        // the typed lookup on every API level.
        return arguments == null ? null
            : BundleCompat.getParcelable(arguments, ARG_TOP_BAR_PARAMETERS, TopBarParameters.class);
    }

    public ColorStringValueWithDefaultColorResource getTopBarBackgroundColor() {
        TopBarParameters params = getTopBarParams();
        // The default applies only when no parameters exist at all. A stored object's
        // backgroundColor is returned as it is, even if null.
        return params != null ? params.backgroundColor
            : ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(null);
    }

    public ColorStringValueWithDefaultColorResource getTopBarTextColor() {
        TopBarParameters params = getTopBarParams();
        // Same rule as the background colour: the default applies only when nothing was stored.
        return params != null ? params.textColor
            : ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(null);
    }

    /** The tab's name, or the string [defaultLabel] when the tab has none. */
    public String getFragmentLabel(@StringRes int defaultLabel) {
        TopBarParameters params = getTopBarParams();
        // A null or empty name counts as none: a name of "" yields getString(defaultLabel).
        return params != null && !TextUtils.isEmpty(params.name) ? params.name : getString(defaultLabel);
    }

    /**
     * Fields are written name, background colour, text colour. createFromParcel must read them in
     * that order, or the two colours would swap.
     */
    public static class TopBarParameters implements Parcelable {
        public final String name;
        public final ColorStringValueWithDefaultColorResource backgroundColor;
        public final ColorStringValueWithDefaultColorResource textColor;

        public TopBarParameters(String name, ColorStringValueWithDefaultColorResource backgroundColor,
                ColorStringValueWithDefaultColorResource textColor) {
            this.name = name;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeParcelable(backgroundColor, flags);
            dest.writeParcelable(textColor, flags);
        }

        public static final Creator<TopBarParameters> CREATOR = new Creator<TopBarParameters>() {
            @Override
            public TopBarParameters createFromParcel(Parcel source) {
                // readParcelable needs a class loader that can find the colour class; this is the
                // same loader for both colours.
                ClassLoader loader = ColorStringValueWithDefaultColorResource.class.getClassLoader();
                return new TopBarParameters(source.readString(), source.readParcelable(loader), source.readParcelable(loader));
            }

            @Override
            public TopBarParameters[] newArray(int size) {
                return new TopBarParameters[size];
            }
        };
    }
}
