package storedelegate

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory

/** Creates stores through [delegate], logging their intents, messages, states and labels. */
class DelegatingStoreFactory(delegate: StoreFactory) : StoreFactory by LoggingStoreFactory(delegate)
