package registry

import android.content.Context
import component.DaggerAppComponent

/**
 * Builds the application component for the given application context.
 */
class ComponentRegistryBuilder(private val context: Context) {

    fun build(): Any = DaggerAppComponent.factory().create(context)
}
