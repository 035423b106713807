package se.synenia.media.reader.app.upgrade

import com.google.android.play.core.ktx.AppUpdateResult as Mb
import com.google.android.play.core.ktx.AppUpdateResult.Available as Ib
import com.google.android.play.core.ktx.AppUpdateResult.Downloaded as Jb
import com.google.android.play.core.ktx.AppUpdateResult.InProgress as Kb
import com.google.android.play.core.ktx.AppUpdateResult.NotAvailable as Lb
import unnamed.KZ0
import unnamed.zf1

internal class UpgradeStateHandler(
    private val onAvailable: suspend Ib.() -> Unit,
    private val onDownloaded: suspend Jb.() -> Unit,
    private val manager: BaseAppUpgradeManager
) {
    suspend operator fun invoke(state: Mb) {
        when (state) {
            is Ib -> {
                zf1.a.D(TAG)
                KZ0.u()
                onAvailable(state)
            }
            is Jb -> {
                zf1.a.D(TAG)
                KZ0.u()
                onDownloaded(state)
            }
            is Kb -> {
                zf1.a.D(TAG)
                KZ0.u()
            }
            Lb -> {
                zf1.a.D(TAG)
                KZ0.u()
                manager.resultFlow.emit(AppUpgradeManager.Result.NotAvailable)
            }
        }
    }
}
