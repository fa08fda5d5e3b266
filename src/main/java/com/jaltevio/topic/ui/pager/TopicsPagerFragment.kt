/*
 * Builds the home pager in code: a scrollable tab row sits above a frame in which the ViewPager2
 * and an error view overlap. Injection in onAttach makes the repositories ready before onCreate
 * asks the view model for topics. onViewCreated wires the adapter and tabs, then collects topics
 * for the view's lifetime, submitting each list and switching the error view between loading,
 * content, unknown error and offline. onResume re-reads topics once a list exists, and
 * onDestroyView drops the view references.
 */
package com.jaltevio.topic.ui.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.R
import di.news.FeedInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import network.NetworkStatus
import registry.ComponentRegistry
import repository.SyncableItem
import repository.TopicRepository
import scheduling.SchedulerProvider

/** The home pages: a tab and a topic feed for each followed topic. */
class TopicsPagerFragment : Fragment() {

    @Inject lateinit var configRepository: SyncableItem
    @Inject lateinit var topicRepository: TopicRepository
    @Inject lateinit var schedulers: SchedulerProvider
    @Inject lateinit var networkStatus: NetworkStatus

    private val viewModel: TopicsPagerViewModel by viewModels()
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: TopicsPagerAdapter? = null

    fun getViewPager(): ViewPager2? = viewPager

    fun getPagerAdapter(): TopicsPagerAdapter? = pagerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentRegistry.get(FeedInjector::class.java).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a null value starts a load, so a list the view model kept through recreation is
        // reused as is.
        if (viewModel.topics.value == null) viewModel.loadTopics(configRepository, topicRepository, schedulers)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = TabLayout(context).apply { id = R.id.tlTopicsPager; tabMode = TabLayout.MODE_SCROLLABLE }
        val pager = ViewPager2(context).apply { id = R.id.vpTopicsPager }
        val errorView = GeneralErrorView(context).apply { id = R.id.gevTopicsPager }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(FrameLayout(context).apply {
                addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
                addView(errorView, FrameLayout.LayoutParams(MATCH, MATCH))
            }, LinearLayout.LayoutParams(MATCH, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = view.findViewById<TabLayout>(R.id.tlTopicsPager)
        val errorView = view.findViewById<GeneralErrorView>(R.id.gevTopicsPager)
        val adapter = TopicsPagerAdapter(this)
        viewPager = view.findViewById<ViewPager2>(R.id.vpTopicsPager).also { it.adapter = adapter }
        pagerAdapter = adapter
        // Tab titles are read from adapter.topics by position; submit's notifyDataSetChanged lets
        // the mediator rebuild the tabs from the new list.
        TabLayoutMediator(tabs, viewPager!!) { tab, position -> tab.text = adapter.topics[position].name }.attach()
        // The retry passes forceRefresh as true, so articles refresh at once instead of only when
        // stale.
        errorView.setOnRefreshListener { viewModel.loadTopics(configRepository, topicRepository, schedulers, true) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.topics.collect { topics ->
                topics?.let { adapter.submit(it) }
                errorView.showState(
                    when {
                        topics == null -> GeneralErrorView.STATE_LOADING
                        topics.isNotEmpty() -> GeneralErrorView.STATE_CONTENT
                        networkStatus.isOnline() -> GeneralErrorView.STATE_UNKNOWN_ERROR
                        else -> GeneralErrorView.STATE_NO_NETWORK
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while topics are null, so a resume during the first load starts no second read.
        if (viewModel.topics.value != null) viewModel.rereadTopics(topicRepository, schedulers)
    }

    override fun onDestroyView() {
        // After this, getViewPager and getPagerAdapter return null until the next onViewCreated.
        viewPager = null
        pagerAdapter = null
        super.onDestroyView()
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
