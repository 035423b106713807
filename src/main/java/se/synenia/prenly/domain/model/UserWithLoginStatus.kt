/*
 * Pairs a User with whether that user is logged in.
 */
package se.synenia.prenly.domain.model

data class UserWithLoginStatus(val user: User, val isLoggedIn: Boolean)
