/*
 * Stand-in for orbit-mvi's old simple syntax (org.orbitmvi.orbit.syntax.simple, orbit-mvi before 7),
 * which no registry here serves. Each name hands on to orbit-mvi 12, which does the work: the old
 * SimpleSyntax, SimpleContext and SubclassStateSimpleSyntax are 12's Syntax, IntentContext and
 * SubStateSyntax, and the old extension functions call 12's members. Only what the callers use.
 */
package org.orbitmvi.orbit.syntax.simple

import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.annotation.OrbitInternal
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.SubStateSyntax
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.syntax.toSubclassContainerContext

typealias SimpleSyntax<S, SE> = Syntax<S, SE>

typealias SimpleContext<S> = IntentContext<S>

typealias SubclassStateSimpleSyntax<S, SE, T> = SubStateSyntax<S, SE, T>

// The old forms below are extensions; in orbit 12 the same calls are members, which Kotlin picks first.

fun <S : Any, SE : Any> ContainerHost<S, SE>.intent(
    registerIdling: Boolean = true,
    transformer: suspend SimpleSyntax<S, SE>.() -> Unit,
): Job = intent(registerIdling, transformer)

suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.reduce(reducer: SimpleContext<S>.() -> S) = reduce(reducer)

suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.postSideEffect(sideEffect: SE) = postSideEffect(sideEffect)

suspend fun <S : Any, SE : Any> SimpleSyntax<S, SE>.repeatOnSubscription(block: suspend CoroutineScope.() -> Unit) =
    repeatOnSubscription(block)

/**
 * Runs [block] when the current state is of [stateClass] and matches [predicate]; the block's
 * reductions apply only while the state still does. The form with a class object, for callers
 * that name the state class instead of a reified type argument.
 */
@OptIn(OrbitInternal::class)
suspend fun <S : Any, SE : Any, T : S> SimpleSyntax<S, SE>.runOn(
    stateClass: KClass<T>,
    predicate: (T) -> Boolean = { true },
    block: suspend SubclassStateSimpleSyntax<S, SE, T>.() -> Unit,
) {
    val current = state
    if (stateClass.java.isInstance(current)) {
        val matching = stateClass.java.cast(current)
        if (predicate(matching)) {
            SubStateSyntax(containerContext.toSubclassContainerContext(predicate, matching)).block()
        }
    }
}
