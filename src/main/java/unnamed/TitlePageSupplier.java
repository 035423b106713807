/*
 * Selects one of three fragment lookups by index. Index 0 builds the view model parameters, index
 * 1 reads the title id argument, and any other index resolves the host activity; the result is
 * returned as a plain Object.
 */
package unnamed;

import se.synenia.media.reader.screens.titlepage.TitlePageFragment;

public final class TitlePageSupplier implements NoArgFunction {
    public final int index;
    public final TitlePageFragment fragment;

    public TitlePageSupplier(TitlePageFragment titlePageFragment, int i) {
        this.index = i;
        this.fragment = titlePageFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return TitlePageFragment.createViewModelParameters(this.fragment);
            case 1:
                return TitlePageFragment.readTitleIdArgument(this.fragment);
            default:
                return TitlePageFragment.resolveHostActivity(this.fragment);
        }
    }
}
