package unnamed;

import android.os.IInterface;

public interface ServiceBroker extends IInterface {
    /**
     * Extends IInterface so a binder can be queried for it or wrapped as one.
     */
    ServiceHandle getService(RemoteService service, ServiceRequest request, ServiceCallbacks callbacks);
}
