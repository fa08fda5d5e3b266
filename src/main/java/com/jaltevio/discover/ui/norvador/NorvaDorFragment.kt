/*
 * Shows a list of followed items and acts as the MviKotlin view for a presenter: it draws each
 * NorvaDorState and sends user actions out as NorvaDorViewEvent values. On view creation it hands
 * itself to the presenter, then builds the list and starts collecting clicks. Clicks from the
 * adapter and the delete button become NorvaDorEvent values, which dispatchEvent turns into view
 * events on eventRelay, where observers from events() receive them. Incoming states pass through
 * renderItems, which fills the adapter and pushes edit mode to the registered callback. Subclasses
 * supply the presenter, the empty-state message, the screen name and the empty animation.
 */
@file:OptIn(com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi::class)
package com.jaltevio.discover.ui.norvador

import adapters.FollowedAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.Subject
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as MviPublishSubject
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.discover.R
import com.jaltevio.discover.databinding.FragmentFollowedItemBinding
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorLabel
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorState
import device.DeviceConfig
import com.jaltevio.discover.data.FollowedItem
import extensions.isActivityFinishing
import viewbinding.viewBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import navigation.NorvaDorNavigation
import viewflows.clicks

abstract class NorvaDorFragment :
    Fragment(R.layout.fragment_followed_item),
    ViewRenderer<NorvaDorState>,
    ViewEvents<NorvaDorViewEvent> {

    @Inject
    lateinit var navigation: NorvaDorNavigation

    @Inject
    lateinit var deviceConfig: DeviceConfig

    private val binding: FragmentFollowedItemBinding by viewBinding(FragmentFollowedItemBinding::bind)

    abstract val presenter: NorvaDorViewModel

    abstract val emptyMessageRes: Int

    abstract val screenName: String

    abstract fun showEmptyAnimation(view: LottieAnimationView)

    /**
     * Internal event stream shared by the adapter, which is built with it, and the undo snackbar
     * action, which pushes UndoEvent into it.
     */
    private val eventSubject = PublishSubject.create<NorvaDorEvent>()
    private var adapter = FollowedAdapter(eventSubject)
    /**
     * Outward stream of view events: sendEvent pushes into it and events() subscribes observers to
     * it. As a publish subject it keeps no history, so an event sent while nobody is subscribed is
     * lost.
     */
    private val eventRelay: Subject<NorvaDorViewEvent> = MviPublishSubject()

    /**
     * Flipped locally by onEditModeClicked, then overwritten by updateUiState with the edit mode
     * of each rendered Show state.
     */
    var editMode: Boolean = false
        private set
    /**
     * Host that receives the edit-mode and menu updates; it stays null until registerCallback is
     * called, and until then those updates are skipped.
     */
    private var callback: NorvaDorView? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("#onViewCreated")

        // Binds the presenter to the view lifecycle rather than the fragment's, so the binding
        // ends with the view while the fragment itself may live on.
        presenter.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())

        applyButtonTint()
        setupRecyclerView()
        setupClickListeners()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so detaching it here stops the
        // old RecyclerView from holding it.
        FragmentFollowedItemBinding.bind(requireView()).followedRecycler.adapter = null
        super.onDestroyView()
    }



    private val deleteButtonClicks: Flow<NorvaDorEvent>
        get() = binding.norvaDorDeleteButton.clicks().map {
            // The delete action takes every item the adapter holds at the moment of the click.
            NorvaDorEvent.DeleteEvent(adapter.currentItems())
        }

    /**
     * LongClick, EditToggle and Click events get the adapter's current items attached; Delete and
     * Undo forward the items they already carry.
     */
    private fun dispatchEvent(event: NorvaDorEvent) = event.run {
        when(this){
            is NorvaDorEvent.LongClickEvent -> sendEvent(NorvaDorViewEvent.LongClickAction(adapter.currentItems(), item))
            is NorvaDorEvent.DeleteEvent -> sendEvent(NorvaDorViewEvent.DeleteAction(items))
            is NorvaDorEvent.EditToggleEvent -> sendEvent(NorvaDorViewEvent.ItemEditToggleAction(adapter.currentItems(), item))
            is NorvaDorEvent.ClickEvent -> sendEvent(NorvaDorViewEvent.ClickAction(adapter.currentItems(), item))
            is NorvaDorEvent.UndoEvent -> sendEvent(NorvaDorViewEvent.UndoAction(items))
        }
    }

    private fun onItemsRemoved(items: List<FollowedItem>) {
        if (items.isNotEmpty()) {
            showUndoSnackbar(items)
        }
    }

    private fun updateUiState(editEnabled: Boolean, isEmpty: Boolean) {
        editMode = editEnabled
        callback?.setEditMode(editEnabled)
        callback?.setEditMenuHidden(isEmpty)
        setDeleteButtonVisible(editEnabled)
    }

    private fun openItem(item: FollowedItem) {
        // When isActivityFinishing reports the activity as finishing, navigation is skipped.
        if (isActivityFinishing(activity)) return
        navigation.openTopic(requireActivity(), item.key, item.name)
    }

    private fun showUndoSnackbar(items: List<FollowedItem>) {
        val undoSnackbar = Snackbar.make(
            requireView(),
            getString(R.string.discover_followed_items_removed),
            Snackbar.LENGTH_LONG
        )
        undoSnackbar.setAction(
            getString(R.string.discover_followed_items_undo)
        ) { eventSubject.onNext(NorvaDorEvent.UndoEvent(items)) }
        undoSnackbar.show()
    }

    private fun setupRecyclerView() {
        val layoutManager = when {
            // Tablets lay items out in rows starting from the start edge; other devices get a
            // vertical list.
            deviceConfig.isTablet -> {
                FlexboxLayoutManager(activity).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }
            }
            else -> {
                LinearLayoutManager(activity)
            }
        }
        binding.followedRecycler.apply {
            setLayoutManager(layoutManager)
            setAdapter(this@NorvaDorFragment.adapter)
        }
    }

    private fun applyButtonTint() {
        ImageViewCompat.setImageTintList(
            binding.norvaDorDeleteButton,
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
            )
        )
    }

    private fun setDeleteButtonVisible(visible: Boolean) {
        if (visible) {
            binding.norvaDorDeleteButton.visibility = View.VISIBLE
        } else {
            binding.norvaDorDeleteButton.visibility = View.GONE
        }
    }

    /**
     * Sends the flipped value, for example false becomes true and EditToggleAction(items, true)
     * goes out. The screen only changes when the resulting state is rendered.
     */
    fun onEditModeClicked() {
        Logger.log("onEditModeClicked")
        editMode = !editMode
        sendEvent(NorvaDorViewEvent.EditToggleAction(adapter.currentItems(), editMode))
    }


    override fun render(model: NorvaDorState) {
        when (model) {
            is NorvaDorState.IdleState -> {
                //do nothing
            }
            is NorvaDorState.Show -> {
                renderItems(model.discoverItems, model.isInEditMode)
            }
            is NorvaDorState.Error -> {
                Logger.error(model.t)
            }
        }
    }

    /**
     * Labels are one-off effects: OpenItemLabel navigates, and UndoSnackBarLabel offers undo only
     * when the removed list is not empty.
     */
    fun handleSideEffect(sideEffect: NorvaDorLabel) {
        when (sideEffect) {
            is NorvaDorLabel.OpenItemLabel -> openItem(sideEffect.item)
            is NorvaDorLabel.UndoSnackBarLabel -> onItemsRemoved(sideEffect.items)
        }
    }

    fun registerCallback(callback: NorvaDorView) {
        this.callback = callback
    }

    fun sendEvent(event: NorvaDorViewEvent) {
        eventRelay.onNext(event)
    }

    override fun events(observer: Observer<NorvaDorViewEvent>): Disposable {
        return eventRelay.subscribe(observer)
    }

    private fun renderItems(items: List<FollowedItem>, editModeOn: Boolean) {
        // Example: a Show state with an empty list and edit mode off hides the edit menu through
        // the callback, hides the delete button and shows the empty message and animation.
        adapter.submitItems(items, editModeOn)
        updateUiState(editModeOn, items.isEmpty())
        if (items.isEmpty()) {
            binding.followedEmptyMessage.visibility = View.VISIBLE
            binding.followedEmptyMessage.text = resources.getString(emptyMessageRes)
            binding.followedEmptyAnimation.visibility = View.VISIBLE
            showEmptyAnimation(binding.followedEmptyAnimation)
        } else {
            binding.followedEmptyMessage.visibility = View.GONE
            binding.followedEmptyAnimation.visibility = View.GONE
        }

    }

    // Adapter events and delete button clicks are turned into view events on the main thread
    private fun setupClickListeners() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Collection runs in the view lifecycle scope and is cancelled when the view is
                // destroyed. buffer lets clicks queue while an earlier event is still being
                // dispatched.
                merge(adapter.clicks(), deleteButtonClicks).buffer().collect { event ->
                    dispatchEvent(event)
                }
            }
        }
    }

}
