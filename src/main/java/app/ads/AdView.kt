/*
 * Exposes an ad's view group plus resume, pause and destroy lifecycle hooks.
 */
package app.ads

import android.view.ViewGroup

interface AdView {
    val view: ViewGroup
    fun resume()
    fun pause()
    fun destroy()
}
