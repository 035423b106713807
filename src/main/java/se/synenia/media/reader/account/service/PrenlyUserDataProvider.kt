package se.synenia.media.reader.account.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import org.koin.core.annotation.Single

import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.model.Repository

/** Whether the user is logged in (a user token is kept), and each change of it that the user info brings after the call. */
@Single([UserDataProvider::class])
class PrenlyUserDataProvider(private val repository: Repository) : UserDataProvider {
    override val isLoggedIn: Boolean
        get() = UserManager.isLoggedIn

    override fun loginStateChanges(): Flow<Boolean> {
        val loggedIn = isLoggedIn
        return repository.observeUserInfo().asFlow().map { it.isLoggedIn }.distinctUntilChanged().dropWhile { it == loggedIn }
    }
}
