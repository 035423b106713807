package unnamed

/** Material Components' Snackbar. */
typealias Snackbar = com.google.android.material.snackbar.Snackbar
