package analytics

/** Events of the followed-items screens; ids are topic keys. */
interface Analytics {
    fun trackSelect(id: String)
    fun trackDelete(id: String)
    fun trackOpen(id: String)
}
