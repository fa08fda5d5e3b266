package com.jaltevio.notifications

import android.annotation.SuppressLint
import android.app.Application
import channel.Channel
import channel.TagEditor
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

    /**
     * The development key and secret come from string resources. The production values and flags
     * come from the flavour config.
     */
    private fun createAirshipConfig(app: Application, airshipConfig: AirshipFlavorConfig): AirshipConfigOptions {

        val options = AirshipConfigOptions.newBuilder()
            .e0(app.getString(R.string.urban_airship_dev_app_key))
            .f0(app.getString(R.string.urban_airship_dev_app_secret))
            .r0(airshipConfig.productionAppKey())
            .s0(airshipConfig.productionAppSecret())
            .l0(airshipConfig.inProduction())
            .p0(airshipConfig.logLevel())
            .n0(airshipConfig.analyticsEnabled())
            .A0(arrayOf("*"))
            .z0(arrayOf("*"))
            .build()

        return options
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        UAirship.shared().pushManager.f0(enabled)
    }

    /**
     * A null tag is ignored. Each call applies its own edit straight away.
     */
    override fun addTag(tag: String?) {
        tag?.let { getTagEditor().addTag(tag).apply() }
    }

    /**
     * The subscription below is not kept, so it cannot be cancelled. The unused-result lint check
     * is suppressed for it.
     */
    @SuppressLint("CheckResult")
    override fun initialize(application: Application) {

        // Listener setup and restoring the push state happen inside the takeOff callback, so they
        // run only once Airship is ready.
        UAirship.takeOff(application, createAirshipConfig(application, airshipFlavorConfigurable)) { airship ->

            val pushManager: PushManager = airship.pushManager
            pushManager.e0(AirshipPushListener())
            // The preference is read on the io scheduler and applied on the main thread. A failure
            // is only logged.
            Single.fromCallable { PrivacyPrefsStore(application).isNotificationsEnabled() }
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isNotificationsEnabled ->
                    pushManager.f0(
                        isNotificationsEnabled
                    )
                }, { Logger.instance.error(it) })
        }
    }


    override fun removeTag(tag: String?) {
        tag?.let { getTagEditor().removeTag(tag).apply() }
    }

    private fun getChannel(): Channel = UAirship.shared().channel

    private fun getTagEditor(): TagEditor = getChannel().editTags()

    override fun setTags(tags: Set<String>) {
        getChannel().setTags(tags)
    }

    override fun getChannelId(): String {
        return getChannel().id
    }
}
