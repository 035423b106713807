/*
 * A Binder interface for custom-tabs callbacks that delivers message-channel readiness and posted
 * messages, each with a Bundle of extras. The descriptor is built by swapping '$' for '.' when the
 * interface is loaded.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TabsCallbackBinder extends IInterface {
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    void onMessageChannelReady(final Bundle extras) throws RemoteException;

    void onPostMessage(final Bundle extras, final String message) throws RemoteException;
}
