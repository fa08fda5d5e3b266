/*
 * Hands each action and intent to the subclass together with a state getter, and exposes dispatch
 * and publish as setState and emitEffect.
 */
package mvi

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/** A coroutine executor whose handlers are given a state getter, with message and label helpers. */
abstract class BaseExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    abstract fun handleAction(action: Action, getState: () -> State)

    abstract fun handleIntent(intent: Intent, getState: () -> State)

    /**
     * These are final, so subclasses override the handlers instead; ::state reads the state anew
     * each time getState is called.
     */
    final override fun executeAction(action: Action) = handleAction(action, ::state)

    final override fun executeIntent(intent: Intent) = handleIntent(intent, ::state)

    protected fun setState(message: Message) = dispatch(message)

    protected fun emitEffect(effect: Label) = publish(effect)
}
