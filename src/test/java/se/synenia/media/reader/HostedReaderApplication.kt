package se.synenia.media.reader

import android.os.Environment
import android.provider.Settings
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.SessionLifecycleService
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import se.synenia.media.reader.app.ReaderApplication

/**
 * The manifest's Application as Android starts it: Android creates the manifest's content providers
 * (Firebase's FirebaseInitProvider, androidx.startup's for the process lifecycle) before
 * Application.onCreate, Robolectric only after it (robolectric#8461), so the host does their part
 * first. A device also has its ANDROID_ID, which Robolectric leaves unset, and a network that reaches
 * the internet over Wi-Fi (Robolectric's has no capabilities and is a metered mobile one), its app storage mounted (Robolectric gives it no state) and
 * a speech engine and the Play Store (its billing service) installed.
 */
class HostedReaderApplication : ReaderApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e7e1a0c0ffee001")
        val connectivity = getSystemService(ConnectivityManager::class.java)!!
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val internet = ShadowNetworkCapabilities.newInstance()
        Shadows.shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        ShadowEnvironment.setExternalStorageState(getExternalFilesDir(null)!!.parentFile, Environment.MEDIA_MOUNTED)
        // Firebase Sessions binds its lifecycle service as soon as Firebase starts
        val sessions = Intent(this, SessionLifecycleService::class.java)
        val service = Robolectric.buildService(SessionLifecycleService::class.java, sessions).create().get()
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(sessions.component, service.onBind(sessions))
        FirebaseApp.initializeApp(this)
        HostedMediaSessions.install(this)
        HostedSpeechEngine.install(this)
        HostedPlayBilling.install(this)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }
}
