/*
 * Function adapter that casts its argument to AppUpgradeState and marks a flexible update as
 * asked.
 */
package se.synenia.media.reader.app.upgrade;

import unnamed.SingleArgFunction;

public final class FlexibleUpgradeFunction implements SingleArgFunction {
    @Override
    public final Object invoke(Object state) {
        return BaseAppUpgradeManager$requestFlexibleUpgrade$1$2.markFlexibleUpdateAsked((AppUpgradeState) state);
    }
}
