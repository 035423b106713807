package se.synenia.prenly.domain.account.service

import kotlinx.coroutines.flow.Flow

/** Whether a user is logged in, and each change of it. */
interface UserDataProvider {
    val isLoggedIn: Boolean

    fun loginStateChanges(): Flow<Boolean>
}
