package com.jaltevio.podcast.ui.player.fullscreen

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the player screens' fragments, laid out from contentLayoutId. */
abstract class NetworkChecker(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
