/*
 * Holds a single raw HashMap that starts empty and, being final, is never replaced.
 */
package unnamed;

import java.util.HashMap;

public final class HashMapHolder
{
    public final HashMap map;
    
    public HashMapHolder() {
        this.map = new HashMap<>();
    }
}
