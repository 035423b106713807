package unnamed

import autodispose2.lifecycle.LifecycleScopeProvider
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.core.CompletableSource

/** AutoDispose's scope that ends with this provider's corresponding lifecycle event. */
fun LifecycleScopeProvider<*>.containerScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)
