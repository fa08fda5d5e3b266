/*
 * Passes every call straight to Timber, and the many names are aliases for four levels: Timber.d
 * for log, d and debug, Timber.i for info, Timber.w for warn, warning and w, and Timber.e for the
 * rest. instance and tree both return the object itself.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger, over Timber. Callers reach it as Logger, Logger.instance and Logger.tree.
 */
object Logger {

    /** A log sink; CrashlyticsTree is the one the app plants. */
    abstract class Tree : Timber.Tree()

    val instance: Logger get() = this

    val tree: Logger get() = this

    /**
     * Timber prints nothing until a tree is planted, and then sends each message to every planted
     * tree.
     */
    fun plant(tree: Tree) = Timber.plant(tree)

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun debug(error: Throwable) = Timber.d(error)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    /**
     * If message is left null, only the throwable is logged.
     */
    fun warn(error: Throwable, message: String? = null, vararg args: Any?) = Timber.w(error, message, *args)

    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)

    fun w(error: Throwable, message: String, vararg args: Any?) = Timber.w(error, message, *args)

    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun error(error: Throwable) = Timber.e(error)

    fun e(error: Throwable, message: String? = null, vararg args: Any?) = Timber.e(error, message, *args)

    fun exception(error: Throwable) = Timber.e(error)

    fun report(error: Throwable) = Timber.e(error)

    fun logError(error: Throwable) = Timber.e(error)

    fun logException(error: Throwable) = Timber.e(error)

    fun logWithMessage(error: Throwable, message: String) = Timber.e(error, message)
}
