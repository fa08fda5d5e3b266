/*
 * Shows the developer options menu and routes each button to the activity-scoped
 * DevOptionsNavigation. The navigation holds this fragment's NavController only while the view
 * exists.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import account.navigation.DevOptionsNavigation
import com.jaltevio.essexlive.R

/** The developer options list; each entry opens its page through DevOptionsNavigation. */
class DevOptionsFragment : Fragment(R.layout.fragment_dev_options) {

    /**
     * Scoped to the activity, so every fragment that asks for it in the same activity gets this
     * instance.
     */
    private val navigation by activityViewModels<DevOptionsNavigation>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navigation.setNavController(findNavController())
        view.findViewById<View>(R.id.btnDevOptionsDbHealth).setOnClickListener { navigation.openDbHealth() }
        view.findViewById<View>(R.id.btnDevOptionsRemoteConfig).setOnClickListener { navigation.openRemoteConfig() }
    }

    override fun onDestroyView() {
        // Cleared so the shared navigation does not keep the NavController of a destroyed view.
        navigation.setNavController(null)
        super.onDestroyView()
    }
}
