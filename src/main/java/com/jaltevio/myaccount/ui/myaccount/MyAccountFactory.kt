/*
 * Builds the account screen's store with MVIKotlin. The component delegates every Store member to
 * a store made by storeFactory, and that store's bootstrapper starts the flow by dispatching an
 * Initialize action. The injected executor handles that action and the view's intents, and emits
 * AccountState messages that the reducer turns into the public State. A store stays in Initial
 * until its first message arrives.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class MyAccountFactory(
    private val storeFactory: StoreFactory,
    val myAccountExecutor: MyAccountExecutor,
) {
    /**
     * Each call builds a new store, but executorFactory returns the same myAccountExecutor every
     * time, so all components from one factory share that executor.
     */
    fun create(): MyAccountComponent = MyAccountComponentImpl()

    /**
     * The class is inner so the delegated store can read the factory's storeFactory and
     * myAccountExecutor.
     */
    inner class MyAccountComponentImpl : MyAccountComponent,
        Store<MyAccountComponent.Intent, MyAccountComponent.State, MyAccountComponent.Label> by storeFactory.create(
            name = "MyAccountStore",
            initialState = MyAccountComponent.State.Initial,
            bootstrapper = MyAccountBootstrapper(),
            executorFactory = { myAccountExecutor },
            reducer = MyAccountReducer,
        )

    private class MyAccountBootstrapper : CoroutineBootstrapper<MyAccountAction>() {
        override fun invoke() {
            // Runs when the store is initialized and hands Initialize to the executor.
            dispatch(MyAccountAction.Initialize)
        }
    }

    private object MyAccountReducer : Reducer<MyAccountComponent.State, AccountState> {
        /**
         * The previous state is ignored, so the result depends only on msg. Logged, NotLogged,
         * Unverified and Deleted all give Show and differ only in AuthState, with Deleted mapping
         * to Loading. For example, isDevModeEnabled true with apiEndPoint "x" gives
         * ShowDevMode("x"), while false gives Disabled. ErrorState gives Failed, and a null error
         * makes reduce throw NullPointerException.
         */
        override fun MyAccountComponent.State.reduce(msg: AccountState): MyAccountComponent.State =
            when (msg) {
                is AccountState.Logged -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.Logged(msg.userInfo),
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.NotLogged -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.LoggedOut,
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.Unverified -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.UnVerified(msg.userInfo),
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.ErrorState -> MyAccountComponent.State.Failed(msg.error!!)
                is AccountState.Deleted -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.Loading,
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
            }
    }
}
