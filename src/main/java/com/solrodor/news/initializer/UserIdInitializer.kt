/*
 * Reports the signed-in user's id, session id and formatted user id as analytics user properties
 * at startup. After injection from the app component, a coroutine on the injected dispatcher
 * fetches the current user. It then waits two seconds and hands the result on. Runs after the
 * logging and dependency-graph initializers.
 */
package com.solrodor.news.initializer

import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import sso.SsoResult
import sso.UserIdFormatter
import sso.UserInfo
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import component.AppComponent
import analytics.AuthAnalyticsRepository
import app.auth2.AuthRepository

class UserIdInitializer : Initializer<Unit> {

    @Inject
    lateinit var ssoRepository: AuthRepository
    @Inject
    lateinit var authAnalyticsRepository: AuthAnalyticsRepository
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        val appComponent = AppComponent.get(context)
        appComponent.inject(this)
        trackUserPropertySsoUserId()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    @SuppressLint("CheckResult")
    private fun trackUserPropertySsoUserId() {
        // The scope is not kept anywhere, so the work runs on its own and create returns without
        // waiting for it.
        CoroutineScope(ioContext).launch {
            val ssoResult = ssoRepository.fetchCurrentUser().await()
            delay(2.seconds)
            applySsoResult(ssoResult)
        }
    }

    private fun applySsoResult(ssoResult: SsoResult<UserInfo>) {
        val userInfo = ssoResult.data
        // With no user data both ids become empty strings, and the formatted id stays null instead
        // of being computed.
        val userId = userInfo?.userId ?: ""
        val sessionId = userInfo?.sessionId ?: ""
        val userIdHash = userInfo?.let { UserIdFormatter.format(it) }
        authAnalyticsRepository.setUserProperties(
            userId,
            sessionId,
            userIdHash
        )
    }
}
