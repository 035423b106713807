package unnamed

/** AndroidX's owner of a lifecycle. */
typealias UpgradeDependency = androidx.lifecycle.LifecycleOwner
