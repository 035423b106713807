package se.synenia.media.reader.forcelogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.ui.theme.PrenlyTheme

/**
 * Hosts the force-login screen, which blocks the app while login is required and the user is
 * logged out; closes once the user has logged in.
 */
class ForceLoginActivity : AppCompatActivity() {

    private val viewModel: ForceLoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PrenlyTheme {
                ForceLoginScreen(viewModel)
            }
        }
    }

    fun userLoggedIn() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun buildIntent(context: Context): Intent = Intent(context, ForceLoginActivity::class.java)
    }
}
