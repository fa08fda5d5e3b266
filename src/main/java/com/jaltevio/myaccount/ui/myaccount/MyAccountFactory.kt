package com.jaltevio.myaccount.ui.myaccount

import f1.c_2
import f1.d_2
import f1.g_2
import i1.e_2

class MyAccountFactory(
    private val storeFactory: g_2,
    val myAccountExecutor: MyAccountExecutor,
) {
    /**
     * Each call builds a new store, but every store shares the single myAccountExecutor passed to
     * this factory.
     */
    fun create(): MyAccountComponent = MyAccountComponentImpl()

    /**
     * This is an inner class so the delegate can read storeFactory and myAccountExecutor from the
     * enclosing factory.
     */
    inner class MyAccountComponentImpl : MyAccountComponent,
        d_2<MyAccountComponent.Intent, MyAccountComponent.State, MyAccountComponent.Label> by storeFactory.a(
            name = "MyAccountStore",
            initialState = MyAccountComponent.State.Initial,
            bootstrapper = MyAccountBootstrapper(),
            executorFactory = { myAccountExecutor },
            reducer = MyAccountReducer,
        )

    private class MyAccountBootstrapper : e_2<MyAccountAction>() {
        override fun invoke() {
            b(MyAccountAction.Initialize)
        }
    }

    /**
     * The previous state is never read, so each message fully decides the next state. Every
     * message except ErrorState yields Show, with dev mode, notifications and version copied from
     * screenState.
     */
    private object MyAccountReducer : c_2<MyAccountComponent.State, AccountState> {
        /**
         * A DeletedState message shows AuthState.Loading rather than LoggedOut. An ErrorState
         * message discards the whole screen, including the version and dev mode.
         */
        override fun MyAccountComponent.State.a(msg: AccountState): MyAccountComponent.State =
            when (msg) {
                is AccountState.LoggedState -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.Logged(msg.userInfo),
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.NotLoggedState -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.LoggedOut,
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.UnverifiedState -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.UnVerified(msg.userInfo),
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
                is AccountState.ErrorState -> MyAccountComponent.State.Failed(msg.error)
                is AccountState.DeletedState -> MyAccountComponent.State.Show(
                    MyAccountComponent.State.AuthState.Loading,
                    if (msg.screenState.isDevModeEnabled) MyAccountComponent.State.DevMode.ShowDevMode(msg.screenState.appInfo.apiEndPoint) else MyAccountComponent.State.DevMode.Disabled,
                    msg.screenState.isNotificationEnabled,
                    msg.screenState.appInfo.versionName
                )
            }
    }
}
