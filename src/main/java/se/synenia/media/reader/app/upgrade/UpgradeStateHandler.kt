package se.synenia.media.reader.app.upgrade

import unnamed.Ib
import unnamed.Jb
import unnamed.Kb
import unnamed.Lb
import unnamed.Mb
import unnamed.KZ0
import unnamed.zf1

internal class UpgradeStateHandler(
    private val onAvailable: suspend Mb.() -> Unit,
    private val onDownloaded: suspend Mb.() -> Unit,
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
