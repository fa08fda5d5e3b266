package mvi

/** A view that takes the models its store's states are turned into. */
interface EventConsumer {
    fun accept(model: Any?)
}
