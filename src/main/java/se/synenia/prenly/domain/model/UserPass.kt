package se.synenia.prenly.domain.model

/** Login with user name and password in the app. */
class UserPass(
    enabled: Boolean,
    showLogin: Boolean,
    required: Boolean,
) : Auth(enabled, showLogin, required)
