package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import di.article.ArticleGraph
import registry.ComponentRegistry
import uikit.InsetsHandler

/**
 * The article screen's base: given its objects from the app graph before it is created, with its view model
 * built from the graph and the screen's extras, and the system bar insets handed to its views.
 */
abstract class BaseArticleWrapperActivity : AppCompatActivity() {

    private val insetsHandler = InsetsHandler()

    fun getInsetsHandler(): InsetsHandler = insetsHandler

    /** Fills the screen's objects from the graph; an absent topic screen leaves its navigation unset. */
    override fun onCreate(savedInstanceState: Bundle?) {
        val graph = ComponentRegistry.get(ArticleGraph::class.java)
        (this as? ArticleWrapperActivity)?.apply {
            graph.articleNavigation().ifPresent { articleNavigation = it }
            authNavigation = graph.authNavigation()
            userPrefManager = graph.appPreferences()
            bookmarkManager = graph.bookmarkManager()
            sessionTracker = graph.sessionTracker()
            appConfig = graph.appConfig()
            settingsStore = graph.settingsStore()
        }
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                ArticleWrapperViewModel(ComponentRegistry.get(ArticleGraph::class.java).articleWrapperExecutor(), createSavedStateHandle())
            }
        }
}
