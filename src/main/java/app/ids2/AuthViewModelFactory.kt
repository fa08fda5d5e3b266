/*
 * Supplies the three auth-related view models to ViewModelProvider, building each one from
 * dependencies read off the value b.a returns for the application context. create picks a builder
 * by exact class match, and instances of the factory come through the companion, a LazyWithArg
 * over the private constructor.
 */
package app.ids2

import ai.b
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.di.ApplicationComponent

import app.profile.ProfileViewModel

import alterel.AlteRelViewModel

import app.util.LazyWithArg

import com.jaltevio.auth.email.EmailViewModel

class AuthViewModelFactory private constructor(private val appContext: Context) : ViewModelProvider.Factory {

    private fun createProfileViewModel(): ProfileViewModel {
        // b.a is called again on every create, and its result is the run receiver from which
        // authRepository and the other constructor arguments are read.
        b.a(appContext, ApplicationComponent::class.java).run {
            return ProfileViewModel(
                authRepository,
                emailRepository,
                schedulerProvider,

                profileRepository,
                nicknameChecker
            )
        }
    }

    private fun createSignInViewModel(): AlteRelViewModel {
        b.a(appContext, ApplicationComponent::class.java).run {
            return AlteRelViewModel(
                authRepository,
                ssoTokenUtil,
                errorMapper,
                schedulerProvider
            )
        }

    }

    private fun createEmailViewModel(): EmailViewModel {
        b.a(appContext, ApplicationComponent::class.java).run {
            return EmailViewModel(
                authRepository,
                emailRepository,
                errorMapper,
                schedulerProvider
            )
        }

    }

    /**
     * Matching compares Class objects for equality, so a subclass of any of the three models falls
     * into the else branch and throws. The unchecked cast to T holds because each branch builds
     * exactly the requested class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (when (modelClass) {
            EmailViewModel::class.java -> createEmailViewModel()
            AlteRelViewModel::class.java -> createSignInViewModel()
            ProfileViewModel::class.java -> createProfileViewModel()
            else -> throw IllegalArgumentException("Unknown model class $modelClass")
        }) as T
    }

    companion object : LazyWithArg<AuthViewModelFactory, Context>(::AuthViewModelFactory)
}
