package unnamed

/** The app's configuration repository. */
typealias ConfigurationRepository = AppContext
