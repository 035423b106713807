/*
 * A constant list of two HTTP header names: Transfer-Encoding and Upgrade.
 */
package unnamed;

import java.util.List;

public abstract class HopByHopHeaders {
    public static final List names = ArraysCompat.asList(new String[]{"Transfer-Encoding", "Upgrade"});
}
