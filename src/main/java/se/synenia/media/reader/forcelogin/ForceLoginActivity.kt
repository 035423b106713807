package se.synenia.media.reader.forcelogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.launchflow.getResultReceiver
import se.synenia.media.reader.ui.theme.PrenlyTheme

/**
 * Hosts the force-login screen, which blocks the app while login is required and the user is
 * logged out; closes once the user has logged in. The launch flow's force-login step hears the
 * outcome through the result receiver its intent carries: OK after a login, cancelled when the
 * screen was closed without one.
 */
class ForceLoginActivity : AppCompatActivity() {

    private val viewModel: ForceLoginViewModel by viewModel()
    private var resultSent = false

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
        sendResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        if (isFinishing) sendResult(RESULT_CANCELED)
        super.onDestroy()
    }

    private fun sendResult(resultCode: Int) {
        if (resultSent) return
        resultSent = true
        intent.getResultReceiver()?.send(resultCode, null)
    }

    companion object {
        fun buildIntent(context: Context): Intent = Intent(context, ForceLoginActivity::class.java)
    }
}
