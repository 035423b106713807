/*
 * Function object that, on each invoke, resolves a UserManager from the Koin scope of the stored
 * component callbacks with its stored qualifier and parameters; Koin's internal getKoinScope needs
 * the opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import se.synenia.media.reader.usermanager.UserManager

class WebFragmentSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks ,
    private val qualifier: Qualifier?         ,
    private val parameters: ParametersDefinition?        ,
) : () -> Any {
    override fun invoke(): Any = callbacks.getKoinScope().get<UserManager>(qualifier , parameters)
}
