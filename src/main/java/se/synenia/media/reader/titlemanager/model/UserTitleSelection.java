/*
 * Models the user's title choice as one of two variants: no title chosen, or a specific title id.
 * Both variants define value equality, so a stream of selections can drop repeats by comparing
 * them.
 */
package se.synenia.media.reader.titlemanager.model;

import java.util.Objects;

public interface UserTitleSelection {

    /**
     * Has no state, so any two NotSelected instances are equal and share one constant hash code.
     */
    class NotSelected implements UserTitleSelection {
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other != null && getClass() == other.getClass();
        }

        @Override
        public int hashCode() {
            return 31793721;
        }
    }
    class SelectedTitle implements UserTitleSelection {
        public final int titleId;

        public SelectedTitle(int titleId) {
            this.titleId = titleId;
        }

        /**
         * A SelectedTitle built with -1 reports false here, because -1 is the same value the
         * storage uses to mean no selection.
         */
        public boolean isTitleSelected() {
            return titleId != -1;
        }

        @Override
        public boolean equals(Object other) {
            // Changes in this function should be reflected in hashCode()
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            SelectedTitle item = (SelectedTitle) other;
            return (titleId == item.titleId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(titleId);
        }
    }
}
