package unnamed

/** The user cancelled a login */
class LoginCanceledException : Exception("Login canceled")
