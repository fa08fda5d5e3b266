/*
 * Holds the profile screen's state in a BehaviorSubject that starts at Loading, and its one-off
 * effects in a buffered channel. Both are filled by two Rx subscriptions made at construction: a
 * single profile fetch with the stored access token, and a stream of sign-in events. bind connects
 * state and effects to the fragment for its create-to-destroy span and routes the fragment's
 * events into onEvent. onEvent either queues a Back effect or hands navigation to the auth
 * component. Both subscriptions are disposed together when the view model is cleared.
 */
package com.jaltevio.myaccount.ui.profile

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.myaccount.ui.profile.ProfileContract.SideEffect
import com.jaltevio.myaccount.ui.profile.ProfileContract.ViewState
import di.auth.AuthComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.rx2.asFlow
import registry.ComponentRegistry

/**
 * Loads the signed-in user's profile from the sign-in backend and follows later changes (a new
 * user name, a sign-out closes the screen).
 */
class ProfileViewModel : ViewModel() {

    /**
     * Resolved once per view model; every collaborator used below comes from this component.
     */
    private val component = ComponentRegistry.get(AuthComponent::class.java)
    private val authRepository = component.authRepository()
    /**
     * A BehaviorSubject replays its latest value, so a view that binds after the fetch has
     * finished still gets Loaded or Closed at once.
     */
    private val states = BehaviorSubject.createDefault<ViewState>(ViewState.Loading)
    /** Kept until the view takes them, so an effect raised before it binds is not lost. */
    private val sideEffects = Channel<SideEffect>(Channel.BUFFERED)
    private val disposables = CompositeDisposable()

    /**
     * Both subscriptions start here, before any view binds, so the profile is fetched once per
     * view model rather than once per view.
     */
    init {
        // A failed result and an Rx error both become a ShowError effect, the error after the
        // mapper turns the throwable into an ApiError; only a success changes the state.
        disposables.add(
            authRepository.fetchUserProfile(authRepository.getAccessToken())
                .compose(component.schedulerProvider().singleTransformer())
                .subscribe({ result ->
                    if (result.isSuccess) states.onNext(ViewState.Loaded(result.data)) else sideEffects.trySend(SideEffect.ShowError(result.error))
                }, { sideEffects.trySend(SideEffect.ShowError(component.errorMapper().map(it))) })
        )
        // A sign-out closes the screen, and a sign-in that carries user info replaces the shown
        // profile; a sign-in without info is ignored.
        disposables.add(
            authRepository.observeSsoEvents()
                .compose(component.schedulerProvider().observableTransformer())
                .subscribe { event ->
                    when (event) {
                        is SsoEvent.SignedOut -> states.onNext(ViewState.Closed)
                        is SsoEvent.SignedIn -> event.userInfo?.let { states.onNext(ViewState.Loaded(it)) }
                    }
                }
        )
    }

    /**
     * Under CREATE_DESTROY the bindings start when the lifecycle is created and stop when it is
     * destroyed. The channel's flow hands each effect to one collector only, whereas states are
     * replayed to each new binding.
     */
    fun bind(view: ProfileFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            states.asFlow() bindTo view
            sideEffects.receiveAsFlow() bindTo { view.handleSideEffect(it) }
            view.events bindTo { onEvent(it) }
        }
    }

    /**
     * Back goes through the effect channel so that the view carries it out; the other two events
     * act at once and leave the state as it is.
     */
    private fun onEvent(event: ProfileEvent) {
        when (event) {
            ProfileEvent.Back -> sideEffects.trySend(SideEffect.Back)
            is ProfileEvent.ResetPassword -> component.authNavigation().openForgotPassword(event.email, event.activity)
            // The profile dialog changes the user name; the new profile comes back as a sign-in event.
            is ProfileEvent.ChangeAvatar -> component.authNavigation().showPrivacyNotice(event.fragmentManager)
        }
    }

    override fun onCleared() = disposables.dispose()
}
