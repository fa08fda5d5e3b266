/*
 * Coordinates the account-created screen through a BehaviorSubject of State. observe stores the
 * address, start shows it, and resend emits a resending state followed by one result. The view
 * model owns the subscriptions and clears them on dismiss or when cleared.
 */
package com.jaltevio.auth.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.AuthRepository
import di.auth.AuthComponent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import registry.ComponentRegistry
import scheduling.SchedulerProvider
import social.AuthErrorMapper
import sso.ApiError

/** The account-created screen: shows the address and sends the verification email again. */
class AccountCreatedViewModel(
    private val authRepository: AuthRepository,
    private val errorMapper: AuthErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    sealed class State {
        object ShowResending : State()
        data class ShowEmail(val text: String?) : State()
        sealed class SendState : State() {
            data class Sent(val text: String?) : SendState()
            data class Error(val text: String?, val error: ApiError) : SendState()
        }
    }

    /**
     * A new subscriber, for example after rotation, immediately gets the last state without start
     * being called again.
     */
    private val states = BehaviorSubject.create<State>()
    private val disposables = CompositeDisposable()
    /**
     * Stays empty until observe is called. start and resend read it, so call observe first.
     */
    private var email = ""

    fun observe(email: String): Observable<State> {
        this.email = email
        return states.hide()
    }

    fun start() = states.onNext(State.ShowEmail(email))

    /**
     * firstOrError takes only the first repository emission. A failed result and a thrown error
     * both become SendState.Error, with the thrown one mapped by errorMapper, so the subscriber
     * never receives onError.
     */
    fun resend() {
        states.onNext(State.ShowResending)
        disposables.add(
            authRepository.requestPasswordReset(email).firstOrError()
                .map { if (it.isSuccess) State.SendState.Sent(email) else State.SendState.Error(email, it.error) }
                .onErrorReturn { State.SendState.Error(email, errorMapper.map(it)) }
                .compose(schedulerProvider.singleTransformer())
                .subscribe { state -> states.onNext(state) }
        )
    }

    /**
     * Returns the screen to the plain address view after a sent or error status.
     */
    fun hideSentStatus() = states.onNext(State.ShowEmail(email))

    /** Leaving the screen drops a resend still under way. */
    fun dismiss() = disposables.clear()

    /**
     * dispose, unlike the clear in dismiss, also refuses any later additions.
     */
    override fun onCleared() = disposables.dispose()

    /**
     * The dependencies come from the registry, and modelClass is ignored, which is why the cast is
     * unchecked.
     */
    companion object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ComponentRegistry.get(AuthComponent::class.java).run {
            AccountCreatedViewModel(authRepository(), errorMapper(), schedulerProvider())
        } as T
    }
}
