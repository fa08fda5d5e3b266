package registry

/**
 * Holds the app's dependency-graph components; looked up by the component interface.
 */
object ComponentRegistry {

    private val components = mutableListOf<Any>()

    fun register(component: Any) {
        components.add(0, component)
    }

    fun <T> get(type: Class<T>): T =
        type.cast(components.first { type.isInstance(it) })
}
