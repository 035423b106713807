@file:JvmName("AnalyticContextScope")

package se.synenia.media.reader.reporting.context

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.createActivityScope
import org.koin.androidx.scope.createFragmentScope
import org.koin.androidx.scope.getScopeOrNull
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

const val PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME = "PRENLY_ANALYTICS_CONTEXT"

/**
 * Created lazily on first access. An existing scope is reused as is; only a newly created one is
 * linked to the holder's scope.
 */
fun <T> T.activityAnalyticsScope(): Lazy<Scope> where T : ComponentActivity, T : AndroidScopeComponent = lazy {
    this.getScopeOrNull() ?: this.createActivityScope().also { koinScope ->
        // Link to the holder's scope so analytic contexts live as long as the view model
        val viewModel = this.getViewModel<AnalyticContextScopeHolder>()
        koinScope.linkTo(viewModel.scope)
    }
}

/**
 * Same as the activity variant; useParentActivity is passed straight to createFragmentScope.
 */
fun <T> T.fragmentAnalyticsScope(useParentActivity: Boolean = false): Lazy<Scope> where T : Fragment, T : AndroidScopeComponent = lazy {
    this.getScopeOrNull() ?: this.createFragmentScope(useParentActivity).also { koinScope ->
        // Link to the holder's scope so analytic contexts live as long as the view model
        val viewModel = this.getViewModel<AnalyticContextScopeHolder>()
        koinScope.linkTo(viewModel.scope)
    }
}

fun createAnalyticsContextScopeQualifier(): Qualifier {
    return named(PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME)
}
