/*
 * Base for topic activities: it injects fields before the framework's onCreate and collects Rx
 * subscriptions added through addDisposable into one container that is cleared in onDestroy.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import di.news.FeedInjector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import registry.ComponentRegistry
import scheduling.SchedulerProvider

/** A topic screen: injected on creation, with subscriptions disposed on destruction. */
abstract class BaseTopicActivity : AppCompatActivity() {

    @Inject lateinit var schedulerProvider: SchedulerProvider

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        (this as? SingleTopicActivity)?.let { ComponentRegistry.get(FeedInjector::class.java).inject(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }

    fun schedulers(): SchedulerProvider = schedulerProvider

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun disposables(): CompositeDisposable = disposables
}
