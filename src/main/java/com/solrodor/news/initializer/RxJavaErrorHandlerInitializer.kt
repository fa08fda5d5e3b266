/*
 * Installs one process-wide RxJavaPlugins error handler for errors RxJava cannot deliver to a
 * subscriber. handleUncaughtException logs each error and unwraps an UndeliverableException to its
 * cause before classifying it. I/O and interruption errors are dropped, a fixed set of programming
 * and HTTP errors goes to the current thread's uncaught-exception handler, and composite errors
 * are handled element by element.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import logging.Logger
import retrofit2.HttpException

class RxJavaErrorHandlerInitializer : Initializer<Unit> {

  override fun create(context: Context) {
    registerErrorHandler(context)
  }

  private fun registerErrorHandler(context: Context) {
    RxJavaPlugins.setErrorHandler { error: Throwable ->
      handleUncaughtException(error)
    }
  }

  /**
   * The checks run in this order, so a wrapped error is judged by its cause. For example,
   * UndeliverableException(IOException) is logged, unwrapped and ignored, while
   * CompositeException([IOException, NullPointerException]) recurses, forwards the
   * NullPointerException and then logs the composite with the message below.
   */
  private fun handleUncaughtException(error: Throwable) {
    var mutableError: Throwable = error
    Logger.logException(mutableError)
    if (isUndeliverable(mutableError)) {
      mutableError = mutableError.cause!!
    }
    if (shouldExceptionBeIgnored(mutableError)) {
      return
    }
    if (shouldCauseCrash(mutableError)) {
      Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(
        Thread.currentThread(),
        mutableError
      )
      return
    }
    if (mutableError is IllegalStateException) {
      Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(
        Thread.currentThread(),
        mutableError
      )
      return
    }
    if (mutableError is OnErrorNotImplementedException) {
      Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(
        Thread.currentThread(),
        mutableError
      )
      return
    }
    // After the inner errors are handled, execution falls through to the message log for the
    // composite itself.
    if (isCompositeException(mutableError)) {
      val errors: List<Throwable> = (mutableError as CompositeException).exceptions
      for (innerError in errors) {
        handleUncaughtException(innerError)
      }
    }
    Logger.logWithMessage(
      mutableError,
      "Undeliverable exception received, not sure what to do"
    )
  }

  private fun shouldExceptionBeIgnored(error: Throwable): Boolean {
    return (error is IOException
            || error is InterruptedException)
  }

  private fun shouldCauseCrash(error: Throwable): Boolean {
    return (error is NullPointerException
            || error is IllegalArgumentException
            || error is IndexOutOfBoundsException
            || error is HttpException)
  }

  private fun isUndeliverable(error: Throwable): Boolean {
    return error is UndeliverableException
  }

  private fun isCompositeException(error: Throwable): Boolean {
    return error is CompositeException
  }

  override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
