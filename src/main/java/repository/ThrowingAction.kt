/*
 * Both methods declare any checked Exception, so Java callers must handle it.
 */
package repository

interface ThrowingAction {
    @Throws(Exception::class)
    fun run()

    @Throws(Exception::class)
    fun accept(materialColorMap: Boolean)
}
