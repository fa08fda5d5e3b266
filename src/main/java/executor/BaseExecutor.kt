package executor

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/** A CoroutineExecutor whose intent and action handlers also get a reader of the current state. */
abstract class BaseExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    final override fun executeIntent(intent: Intent) = executeIntent(intent, ::state)

    final override fun executeAction(action: Action) = executeAction(action, ::state)

    protected open fun executeIntent(intent: Intent, getState: () -> State) {}

    protected open fun executeAction(action: Action, getState: () -> State) {}
}
