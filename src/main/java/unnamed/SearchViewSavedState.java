/*
 * Saved state for a search view that adds one iconified flag to the superclass state.
 * writeToParcel writes the flag after the superclass data, and the parcel constructor reads it
 * back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends m {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new YE0(16);
    public boolean iconified;

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must stay in step with writeToParcel, which writes the flag last as a boxed Boolean;
        // reading it in any other position would pick up the wrong value.
        this.iconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchView.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" isIconified=");
        return ColorHasher.w(sb, this.iconified, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeValue(Boolean.valueOf(this.iconified));
    }
}
