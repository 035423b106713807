package unnamed

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of the lifecycle the view belongs to (a fragment's view lifecycle) */
val View.lazy: CoroutineScope
    get() = checkNotNull(findViewTreeLifecycleOwner()) { "View without a lifecycle owner" }.lifecycleScope
