/*
 * Registers this class with Koin as the single UserManagerProvider, and its logout delegates to
 * UserManager.logoutLocally(true).
 */
package se.synenia.media.reader.account.service

import org.koin.core.annotation.Single

import se.synenia.media.reader.usermanager.UserManager

import unnamed.UserManagerProvider

@Single([UserManagerProvider::class])
class PrenlyUserManagerProvider : UserManagerProvider {
    override fun logoutLocally() = UserManager.logoutLocally(true)
}
