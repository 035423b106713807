package unnamed

import android.content.res.ColorStateList
import android.view.View
import java.util.EnumMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * Keeps a view in the Prenly brand colours of the app configuration (its button colours): while the
 * view is attached each theme of the [ThemeProvider] goes to [updateColors] and then [applyTo]. The
 * view's own colours stay where the configuration gives none.
 */
abstract class ThemeTintHelper(val view: View) {
    private var themeJob: Job? = null

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val themeProvider = GlobalContext.getOrNull()?.getOrNull<ThemeProvider>() ?: return
                themeJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                    themeProvider.themeConfig.collect { theme ->
                        updateColors(theme.buttonColors)
                        applyTo(v)
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                themeJob?.cancel()
                themeJob = null
            }
        })
    }

    /** Sets the current colours on [view]. */
    abstract fun applyTo(view: View)

    /** Works out the brand colours from [theme]. */
    abstract fun updateColors(theme: ThemeConfig.ButtonColors)

    /** Sets the current colours again, e.g. after a colour override changed. */
    fun applyTheme(view: View) = applyTo(view)

    companion object {
        /** The brand tint where there is one, else the view's own. */
        @JvmStatic
        fun currentTint(tints: EnumMap<TintSource, ColorStateList?>): ColorStateList? = tints[TintSource.PRENLY] ?: tints[TintSource.ORIGINAL]

        /** A tint set on the view from elsewhere becomes its own; the brand tint set by the helper does not. */
        @JvmStatic
        fun keepOriginalTint(tints: EnumMap<TintSource, ColorStateList?>, tint: ColorStateList?) {
            if (tint !== tints[TintSource.PRENLY]) tints[TintSource.ORIGINAL] = tint
        }
    }
}
