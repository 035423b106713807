package unnamed

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

/** AutoDispose's scope of a fragment's (or any lifecycle owner's) lifecycle, under its shrunk name. */
typealias FragmentScope = AndroidLifecycleScopeProvider
