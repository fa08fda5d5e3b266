/*
 * Defines the database health store's contract and a factory that builds it with the given
 * StoreFactory. The bootstrapper dispatches Refresh once at creation, and the supplied executor
 * handles actions and intents. The reducer replaces the row list with each Loaded result, while
 * ExportJson carries text for the view to share.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import db.health.DbHealthRow

/** The database health page: its rows, refresh, clean and export as JSON. */
interface DbHealthStore : Store<DbHealthStore.Intent, DbHealthStore.State, DbHealthStore.Effect> {
    sealed class Intent {
        object CleanDb : Intent()
        object Refresh : Intent()
        data class Export(val rows: List<DbHealthRow>) : Intent()
    }

    /**
     * Starts with no rows until the first Loaded result arrives.
     */
    data class State(val rows: List<DbHealthRow> = emptyList())

    sealed class Effect {
        data class ExportJson(val json: String) : Effect()
    }
}

/**
 * The only action, sent by the bootstrapper when the store is created.
 */
sealed class Action {
    object Refresh : Action()
}

/**
 * The only message the reducer takes; each Loaded replaces all rows rather than merging them.
 */
sealed class Result {
    data class Loaded(val rows: List<DbHealthRow>) : Result()
}

/** Builds the store; it loads the rows when created. */
internal fun StoreFactory.createDbHealthStore(executor: DbHealthExecutor): DbHealthStore =
    object : DbHealthStore, Store<DbHealthStore.Intent, DbHealthStore.State, DbHealthStore.Effect> by create(
        name = "DbHealthStore",
        initialState = DbHealthStore.State(),
        bootstrapper = SimpleBootstrapper(Action.Refresh),
        executorFactory = { executor },
        reducer = Reducer<DbHealthStore.State, Result> { msg -> when (msg) { is Result.Loaded -> copy(rows = msg.rows) } }
    ) {}
