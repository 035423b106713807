/*
 * Bridges a bound service to its client. On connect it stores a broker proxy on the client under
 * the client's lock, then posts message 7 with a new ConnectionTask to the client's handler. On
 * disconnect it clears the broker under the same lock and posts message 6. The generation given at
 * construction travels as arg1 of both messages.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
    public final ServiceClient client;
    public final int generation;

    public GmsServiceConnection(ServiceClient client, int generation) {
        this.client = client;
        this.generation = generation;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceClient client = this.client;
        // A null binder is passed to onNullBinding instead, and no broker is stored and no message
        // is sent.
        if (iBinder == null) {
            ServiceClient.onNullBinding(client);
            return;
        }
        synchronized (client.lock) {
            ServiceClient lockedClient = this.client;
            // queryLocalInterface returns a local object only when the binder lives in this
            // process. Anything that is not already a ServiceBrokerProxy is wrapped in a new one,
            // so the cast below cannot fail.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBrokerProxy)) {
                queryLocalInterface = new ServiceBrokerProxy(iBinder);
            }
            lockedClient.broker = (ServiceBrokerProxy) queryLocalInterface;
        }
        ServiceClient owner = this.client;
        int generation = this.generation;
        ConnectionTask task = new ConnectionTask(owner, 0);
        Handler handler = owner.handler;
        // The message is sent after the lock is released. Its fields are what 7, arg1 =
        // generation, arg2 = -1 and obj = the task.
        handler.sendMessage(handler.obtainMessage(7, generation, -1, task));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceClient client;
        synchronized (this.client.lock) {
            client = this.client;
            client.broker = null;
        }
        int generation = this.generation;
        Handler handler = client.handler;
        // Sent outside the lock, with what 6, arg1 = generation, arg2 = 1 and no object.
        handler.sendMessage(handler.obtainMessage(6, generation, 1));
    }
}
