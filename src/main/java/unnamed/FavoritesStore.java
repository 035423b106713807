/*
 * Receives a list of integer favorites to store as the local set.
 */
package unnamed;

import java.util.List;

public interface FavoritesStore {
    void setLocalFavorites( List<Integer> favorites);
}
