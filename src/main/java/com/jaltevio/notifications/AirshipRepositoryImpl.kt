/*
 * Wraps the Airship SDK behind AirshipRepository, and initialize must run first. It takes off
 * UAirship with options built from the flavor config and app resources, then installs the push
 * listener and restores the stored notifications preference. Every other method reaches the SDK
 * through UAirship.shared(), so they rely on that take-off having happened.
 */
package com.jaltevio.notifications

import android.annotation.SuppressLint
import android.app.Application
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.channel.TagEditor
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.push.PushManager
import io.reactivex.Scheduler
import io.reactivex.Single
import logging.Logger
import notificationsapi.AirshipRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class AirshipRepositoryImpl(
    private val ioScheduler: Scheduler,
    private val airshipFlavorConfigurable: AirshipFlavorConfig
) : AirshipRepository {

    private fun createAirshipConfig(app: Application, airshipConfig: AirshipFlavorConfig): AirshipConfigOptions {

        // Development credentials come from string resources, while the production credentials,
        // the production switch, the log level and analytics come from the flavor config. The "*"
        // entries put no restriction on URLs in either allow list.
        val options = AirshipConfigOptions.newBuilder()
            .setDevelopmentAppKey(app.getString(R.string.urban_airship_dev_app_key))
            .setDevelopmentAppSecret(app.getString(R.string.urban_airship_dev_app_secret))
            .setProductionAppKey(airshipConfig.productionAppKey())
            .setProductionAppSecret(airshipConfig.productionAppSecret())
            .setInProduction(airshipConfig.inProduction())
            .setLogLevel(airshipConfig.logLevel())
            .setAnalyticsEnabled(airshipConfig.analyticsEnabled())
            .setUrlAllowList(arrayOf("*"))
            .setUrlAllowListScopeOpenUrl(arrayOf("*"))
            .build()

        return options
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        UAirship.shared().pushManager.setUserNotificationsEnabled(enabled)
    }

    override fun addTag(tag: String?) {
        // A null tag is ignored; otherwise the change is applied at once through a fresh
        // TagEditor.
        tag?.let { getTagEditor().addTag(tag).apply() }
    }

    /**
     * The Disposable returned by subscribe is not kept, and this annotation lets lint accept that.
     */
    @SuppressLint("CheckResult")
    override fun initialize(application: Application) {

        UAirship.takeOff(application, createAirshipConfig(application, airshipFlavorConfigurable)) { airship ->

            val pushManager: PushManager = airship.pushManager
            pushManager.setNotificationListener(AirshipPushListener())
            // The preference is read on the IO scheduler and applied on the main thread. With no
            // stored value it reads true, so push starts enabled, and a read error is only logged,
            // leaving the SDK's own setting in place.
            Single.fromCallable { PrivacyPrefsStore(application).isNotificationsEnabled() }
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isNotificationsEnabled ->
                    pushManager.setUserNotificationsEnabled(
                        isNotificationsEnabled
                    )
                }, { Logger.instance.error(it) })
        }
    }


    override fun removeTag(tag: String?) {
        tag?.let { getTagEditor().removeTag(tag).apply() }
    }

    private fun getChannel(): AirshipChannel = UAirship.shared().channel

    private fun getTagEditor(): TagEditor = getChannel().editTags()

    /**
     * Passes the whole set in one call, unlike addTag and removeTag, which each change a single
     * tag.
     */
    override fun setTags(tags: Set<String>) {
        getChannel().setTags(tags)
    }

    override fun getChannelId(): String {
        return getChannel().id
    }
}
