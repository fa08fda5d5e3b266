package base

/** Ties a screen's intents, states and effects together. */
interface BaseContract<Intent, State, Effect>
