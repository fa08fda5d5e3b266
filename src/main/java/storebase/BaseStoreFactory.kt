package storebase

import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

/** The app's plain store factory. */
class BaseStoreFactory : StoreFactory by DefaultStoreFactory()
