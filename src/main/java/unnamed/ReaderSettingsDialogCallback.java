/*
 * One object serving as both an RxJava Function and Consumer for ReaderSettingsDialog. apply maps
 * ButtonColors to a themed display mode. accept dispatches on which: 1 applies the appearance, and
 * any other value forwards a CurrentVoice.
 */
package unnamed;

import se.synenia.media.reader.dialog.ReaderSettingsDialog;
import se.synenia.media.reader.model.ThemedDisplayMode;
import se.synenia.prenly.domain.model.color.ThemeConfig;

public final class ReaderSettingsDialogCallback implements io.reactivex.rxjava3.functions.Function, io.reactivex.rxjava3.functions.Consumer {
    public final int which;
    public final ReaderSettingsDialog dialog;

    public ReaderSettingsDialogCallback(ReaderSettingsDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public Object apply(Object obj) {
        return ReaderSettingsDialog.resolveThemedDisplayMode(this.dialog, (ThemeConfig.ButtonColors) obj);
    }

    @Override
    public void accept(Object obj) {
        switch (this.which) {
            case 1:
                ReaderSettingsDialog.applyAppearance(this.dialog, (ThemedDisplayMode) obj);
                return;
            default:
                // Every which other than 1 lands here, so the item must be a CurrentVoice or the
                // cast fails.
                ReaderSettingsDialog.onVoiceChanged(this.dialog, (CurrentVoice) obj);
                return;
        }
    }
}
