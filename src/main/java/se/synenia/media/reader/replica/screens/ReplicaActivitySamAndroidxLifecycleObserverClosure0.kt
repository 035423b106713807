/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value it receives.
 */
package se.synenia.media.reader.replica.screens

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ReplicaActivitySamAndroidxLifecycleObserverClosure0(
  private val function: (Any?) -> Unit
): Observer<Any?>, FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(o: Any?) { function.invoke(o) }

  /**
   * Equality compares the wrapped functions, so two adapters around the same function count as one
   * observer, for example in removeObserver.
   */
  override fun equals(o: Any?) = if (o is Observer<*> && o is FunctionAdapter) getFunctionDelegate() == o.getFunctionDelegate() else false

  override fun hashCode() = getFunctionDelegate().hashCode()
}
