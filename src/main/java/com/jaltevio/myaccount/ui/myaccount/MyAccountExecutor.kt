/*
 * Drives the account screen's store. On the Initialize action it subscribes to the auth state and
 * to dev-mode changes, and turns each auth emission into an AccountState that carries a fresh
 * ScreenState snapshot. On each intent it publishes a navigation or dialog label and queues an
 * analytics call. Analytics events and notification writes go through runWithLogging with the
 * scheduler provider and are tracked in one CompositeDisposable. The Dispose intent clears that
 * container and dispose() disposes it.
 */
package com.jaltevio.myaccount.ui.myaccount

import analytics.TeaserStyleWeight
import appinfo.AppInfo
import executor.BaseExecutor
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import notificationsapi.NotificationsRepository
import common.ResultOptional
import scheduling.runWithLogging
import scheduling.SchedulerProvider
import app.auth2.AuthRepository
import sso.UserInfo
import com.jaltevio.myaccount.ui.myaccount.MyAccountComponent as MyAccountStore

/**
 * mainContext is handed to BaseExecutor, while ioContext is used only for the upstream part of the
 * auth-state flow.
 */
internal class MyAccountExecutor(
    private val ssoRepository: AuthRepository,
    private val appInfo: AppInfo,
    private val notificationsRepository: NotificationsRepository,
    private val analytics: TeaserStyleWeight,
    private val schedulerProvider: SchedulerProvider,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : BaseExecutor<MyAccountStore.Intent, MyAccountAction, MyAccountStore.State, AccountState, MyAccountStore.Label>(mainContext) {

    /**
     * Holds the dev-mode flag read into every ScreenState and observed by bindDevModeObserver. It
     * is built from isDevBuild() at construction.
     */
    private val devModeSettings = DevModeGate(appInfo.isDevBuild())

    /**
     * Tracks every scheduled analytics and notification task. clear() cancels pending ones but
     * keeps the container usable. dispose() makes any later addition be disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * hide() wraps the repository stream, so the executor sees it only as a plain Observable.
     */
    private fun getUserInfoSubject(): Observable<ResultOptional<UserInfo>> = ssoRepository.observeAuthState().hide()

    private fun isDevModeEnabled() = devModeSettings.isDevModeEnabled()

    private fun areNotificationsEnabled() = notificationsRepository.isEnabled()

    private fun clearSession() = ssoRepository.signOut()

    private fun resetDevMode() = devModeSettings.registerTap()

    /**
     * Passes the action to runWithLogging with the shared disposables and scheduler provider, so
     * every log helper below is cancelled together with the rest.
     */
    private fun scheduleWithDisposables(action: Action) = runWithLogging(disposables, schedulerProvider, action)

    private fun scheduleNotificationsUpdate(enabled: Boolean) = scheduleWithDisposables { applyNotificationsEnabled(enabled) }

    private fun logDismiss() = scheduleWithDisposables { analytics.trackDismiss() }

    private fun logLoad() = scheduleWithDisposables { analytics.trackLoad() }

    private fun logOpenHelp() = scheduleWithDisposables { analytics.trackOpenHelp() }

    private fun logEditEmail() = scheduleWithDisposables { analytics.trackEditEmail() }

    private fun logLogout() = scheduleWithDisposables { analytics.trackLogout() }

    private fun logOpenSettings() = scheduleWithDisposables { analytics.trackOpenSettings() }

    private fun logDeleteAccount() = scheduleWithDisposables { analytics.trackDeleteAccount() }

    private fun logConfirmDelete() = scheduleWithDisposables { analytics.trackConfirmDelete() }

    private fun logViewProfile() = scheduleWithDisposables { analytics.trackViewProfile() }

    private fun logBack() = scheduleWithDisposables { analytics.trackBack() }

    private fun logClose() = scheduleWithDisposables { analytics.trackClose() }

    /**
     * Runs inside a scheduled action. It saves the flag first and then records the toggle event.
     */
    private fun applyNotificationsEnabled(enabled: Boolean) {
        notificationsRepository.setEnabled(enabled)
        analytics.trackNotificationsToggled()
    }

    // Publishes the API end point each time dev mode gets switched on.
    private fun bindDevModeObserver() {
        // Runs in the executor scope, so collection stops when that scope is cancelled. A false
        // emission publishes nothing.
        scope.launch {
            devModeSettings.observeDevMode()
                .asFlow()
                .collect { isEnabled ->
                    if (isEnabled) {
                        publish(MyAccountStore.Label.DisplayDevMode(appInfo.apiEndPoint))
                    }
                }
        }
    }

    /**
     * Each auth emission leads to exactly one dispatch: absent gives NotLogged, deleted gives
     * Deleted with accountDeleted set, verified gives Logged, and anything else gives Unverified.
     * Deleted is checked before verified, so a user who is both deleted and verified ends up
     * Deleted.
     */
    private fun checkLoggedInStatus() {
        getUserInfoSubject()
            .asFlow()
            .flowOn(ioContext)
            .onEach { result ->
                if (result.isPresent) {
                    val userInfo = result.value
                    when {
                        userInfo.isDeleted() -> dispatch(AccountState.Deleted(ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled(), accountDeleted = true)))
                        userInfo.isVerified() ->
                            dispatch(AccountState.Logged(userInfo, ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled())))
                        else ->
                            dispatch(AccountState.Unverified(userInfo, ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled())))
                    }
                } else {
                    dispatch(AccountState.NotLogged(ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled())))
                }
            }
            .catch {
                dispatch(AccountState.NotLogged(ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled())))
            }
            .launchIn(scope)
    }

    /**
     * Each Initialize action starts a new auth collector and a new dev-mode collector. Every other
     * action is ignored.
     */
    override fun executeAction(action: MyAccountAction, getState: () -> MyAccountStore.State) {
        if (action is MyAccountAction.Initialize) {
            checkLoggedInStatus()
            bindDevModeObserver()
        }
    }

    override fun executeIntent(intent: MyAccountStore.Intent, getState: () -> MyAccountStore.State) {
        when (intent) {
            MyAccountStore.Intent.Refresh -> {
                // Signs out, then dispatches NotLogged directly instead of waiting for the auth
                // stream to emit.
                clearSession()
                dispatch(AccountState.NotLogged(ScreenState(appInfo, areNotificationsEnabled(), isDevModeEnabled())))
            }
            MyAccountStore.Intent.Dismiss -> {
                publish(MyAccountStore.Label.NavigateBack)
                logDismiss()
            }
            MyAccountStore.Intent.OpenSettings -> {
                // Requires the state to be Show with a Logged auth state, because the casts throw
                // otherwise.
                val authState = (getState() as MyAccountStore.State.Show).authState as MyAccountStore.State.AuthState.Logged
                publish(MyAccountStore.Label.OpenMoreInfo(authState.userInfo.email))
                logOpenSettings()
            }
            MyAccountStore.Intent.Load -> {
                publish(MyAccountStore.Label.ShowLoading)
                logLoad()
            }
            MyAccountStore.Intent.OpenHelp -> {
                publish(MyAccountStore.Label.ShowHelp)
                logOpenHelp()
            }
            MyAccountStore.Intent.EditEmail -> {
                publish(MyAccountStore.Label.ShowEditEmail)
                logEditEmail()
            }
            MyAccountStore.Intent.Logout -> {
                publish(MyAccountStore.Label.ShowLogout)
                logLogout()
            }
            MyAccountStore.Intent.DeleteAccount -> {
                publish(MyAccountStore.Label.ShowDeleteAccount)
                logDeleteAccount()
            }
            MyAccountStore.Intent.ConfirmDelete -> {
                publish(MyAccountStore.Label.ShowDeleteConfirm)
                logConfirmDelete()
            }
            MyAccountStore.Intent.ViewProfile -> {
                publish(MyAccountStore.Label.ShowProfile)
                logViewProfile()
            }
            MyAccountStore.Intent.Back -> {
                publish(MyAccountStore.Label.NavigateBack)
                logBack()
            }
            MyAccountStore.Intent.Close -> {
                publish(MyAccountStore.Label.NavigateBack)
                logClose()
            }
            is MyAccountStore.Intent.SetNotificationsEnabled -> {
                // Switching on without permission also sends the user to the settings screen. The
                // update is scheduled in every case, and the state flag is written at once.
                if (intent.isChecked && !notificationsRepository.hasPermission()) {
                    publish(MyAccountStore.Label.ShowSettings)
                }
                scheduleNotificationsUpdate(intent.isChecked)
                (getState() as MyAccountStore.State.Show).isNotificationsEnabled = intent.isChecked
            }
            MyAccountStore.Intent.Retry -> {
                publish(MyAccountStore.Label.ShowRetry)
                logDeleteAccount()
            }
            MyAccountStore.Intent.Resume -> {
                resetDevMode()
            }
            is MyAccountStore.Intent.SetDevModeEnabled -> {
                (getState() as MyAccountStore.State.Show).devMode = MyAccountStore.State.DevMode.ShowDevMode(appInfo.apiEndPoint)
            }
            MyAccountStore.Intent.Initialize -> {
                // Writes the stored value back again, which also queues a toggle analytics event,
                // and then reports the current value to the view.
                scheduleNotificationsUpdate(areNotificationsEnabled())
                publish(MyAccountStore.Label.SetNotificationStatus(areNotificationsEnabled()))
            }
            // clear() cancels queued tasks but leaves the container usable for later intents.
            MyAccountStore.Intent.Dispose -> disposables.clear()
        }
    }

    /**
     * Disposes the Rx tasks first, then hands over to the base executor.
     */
    override fun dispose() {
        disposables.dispose()
        super.dispose()
    }
}
