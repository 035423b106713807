/*
 * Base fragment for screens that draw state S and react to side effects E; subclasses supply
 * render and handleSideEffect.
 */
package se.synenia.media.reader.mvi

import android.os.Bundle
import androidx.fragment.app.Fragment
import unnamed.FragmentScope

abstract class MviFragment<S : Any, E : Any> : Fragment {

    /**
     * Set only in onCreate, so reading it before then throws.
     */
    lateinit var scope: FragmentScope

    abstract fun render(state: S)
    abstract fun handleSideEffect(sideEffect: E)

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope = FragmentScope.from(this)
    }
}
