/*
 * Shows database health rows in a list and drives a DbHealthStore held in a ViewModel, so the
 * store outlives the view. Buttons send Refresh, CleanDb and Export intents to the store. Each
 * state replaces the adapter's rows, and an ExportJson label opens a share chooser with the JSON
 * as plain text. Both flows are collected in the view lifecycle scope, so collection stops when
 * the view is destroyed.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.essexlive.R
import di.devoptions.DevOptionsComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import registry.ComponentRegistry

/** Row counts and clean-up times of the app's databases; Export shares them as JSON. */
class DbHealthFragment : Fragment(R.layout.fragment_db_health) {

    /**
     * Owns the store and disposes it in onCleared, when the fragment's ViewModelStore is cleared
     * for good.
     */
    internal class StoreHolder(val store: DbHealthStore) : ViewModel() {
        override fun onCleared() = store.dispose()
    }

    /**
     * The initializer runs only when this fragment has no StoreHolder yet; it builds the executor
     * from DevOptionsComponent's repositories, Moshi and clean action.
     */
    private val holder by viewModels<StoreHolder> {
        viewModelFactory {
            initializer {
                val component = ComponentRegistry.get(DevOptionsComponent::class.java)
                StoreHolder(
                    DefaultStoreFactory().createDbHealthStore(
                        DbHealthExecutor(
                            component.bookmarkRepository(), component.syncTimeStore(), component.dbHealthRepository(),
                            component.moshi(), component.cleanDbAction(), Dispatchers.Main, Dispatchers.IO
                        )
                    )
                )
            }
        }
    }
    /**
     * Created with the fragment, not the view, so it survives view recreation and is reattached to
     * each new RecyclerView.
     */
    private val adapter = DbHealthAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val store = holder.store
        view.findViewById<RecyclerView>(R.id.rvDbHealth).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.btnDbHealthRefresh).setOnClickListener { store.accept(DbHealthStore.Intent.Refresh) }
        view.findViewById<View>(R.id.btnDbHealthClean).setOnClickListener { store.accept(DbHealthStore.Intent.CleanDb) }
        // Reads the store's state when tapped, so the exported rows are the ones currently held.
        view.findViewById<View>(R.id.btnDbHealthExport).setOnClickListener { store.accept(DbHealthStore.Intent.Export(store.state.rows)) }
        viewLifecycleOwner.lifecycleScope.launch {
            store.states.collect { state ->
                adapter.rows = state.rows
                // Redraws the whole list on every state emission.
                adapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each ExportJson label opens a chooser; the null title leaves the system's default
            // heading.
            store.labels.collect { effect ->
                when (effect) {
                    is DbHealthStore.Effect.ExportJson -> startActivity(
                        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, effect.json), null)
                    )
                }
            }
        }
    }
}
