package unnamed

import io.reactivex.rxjava3.functions.Function
import se.synenia.prenly.domain.model.CollectiveWorkMode

/** Readers of single settings of the app configuration, to map a stream of configurations with. */
object ConfigKeys {
    /** How issues with inserted publications are shown and deleted: one by one or as one continuous issue. */
    @JvmField
    val COLLECTIVE_WORK_MODE = Function<AppConfiguration, CollectiveWorkMode> { it.collectiveWorkMode }
}
