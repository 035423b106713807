package se.synenia.prenly.domain.deeplinks

import android.net.Uri
import io.reactivex.rxjava3.core.Single
import se.synenia.prenly.domain.model.Destination

/** Finds where in the app a link points. */
interface DeepLinkParser {
    fun parse(uri: Uri): Single<Destination>
}
