/*
 * A network callback that runs the base handling first in both overrides. It then calls
 * notifyConnected when the changed capabilities include both capability 12 and capability 16, and
 * calls notifyDisconnected whenever a network is lost.
 */
package unnamed;

import android.net.Network;
import android.net.NetworkCapabilities;

public final class InternetCapabilityCallback extends NetworkCallbackBase {
    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        super.onCapabilitiesChanged(network, networkCapabilities);
        // A change that lacks either capability does nothing here; only onLost reports a
        // disconnection.
        if (networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
            notifyConnected();
        }
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        super.onLost(network);
        notifyDisconnected();
    }

    public InternetCapabilityCallback(ConnectivityState state, ConnectivityListener listener) {
        super(state, listener);
    }
}
