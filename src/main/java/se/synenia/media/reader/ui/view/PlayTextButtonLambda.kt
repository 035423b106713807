/*
 * Two-argument lambda that renders a PlayTextButton labelled "Play" with a no-op click action,
 * unless the changed bits and ew.z() lead it to call ew.N() and return early.
 */
package se.synenia.media.reader.ui.view

import unnamed.Ew
import unnamed.Jk1
import unnamed.WY
import unnamed.xw

internal object PlayTextButtonLambda : WY {
    private fun noOpAction() = Unit

    override fun invoke(o: Any?, o1: Any?): Any? {
        invoke(o as xw, (o1 as Number).toInt())
        return Jk1.a
    }

    fun invoke(composer: xw, changed: Int) {
        if ((changed and 0xb) == 2) {
            val ew = composer as Ew
            if (ew.z()) {
                ew.N()
                return
            }
        }
        PlayTextButton(null, "Play", false, ::noOpAction, composer, 3504, 1)
    }
}
