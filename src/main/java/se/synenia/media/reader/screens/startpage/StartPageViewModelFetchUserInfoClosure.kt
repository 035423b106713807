/*
 * Suspend block that ignores its coroutine scope, makes a blocking user-info request on the
 * factory's repository and discards any result.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.utils.RepositoryFactory

internal class StartPageViewModelFetchUserInfoClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RepositoryFactory.obtainRepo().blockingRequestUserInfo()
    }

}
