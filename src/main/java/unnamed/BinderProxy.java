/*
 * Concrete remote interface that passes a binder, descriptor and integer to its base.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends RemoteBinderBase implements RemoteInterface {
    public BinderProxy(IBinder iBinder, String mDescriptor, int i) {
        super(iBinder, mDescriptor, i);
    }
}
