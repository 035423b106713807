/*
 * Extends the Android IInterface without declaring any methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
