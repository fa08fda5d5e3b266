/*
 * Checks the RxJava global error handler that RxJavaErrorHandlerInitializer.create installs. setUp
 * swaps the current thread's uncaught-exception handler for one that records into crashes, then
 * installs the error handler. Errors passed to RxJavaPlugins.onError must then either be swallowed
 * or reach that handler. IOException, an undeliverable InterruptedException and a plain Exception
 * must leave crashes empty. Programming errors must arrive unwrapped from UndeliverableException
 * and CompositeException, in the order they were raised.
 */
package com.solrodor.news.initializer

import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RxJavaErrorHandlerInitializerTest {

    private val crashes = mutableListOf<Throwable>()
    /**
     * Read when the test instance is built, before setUp replaces the handler, so tearDown can
     * restore it for later tests on the same thread.
     */
    private val previous = Thread.currentThread().uncaughtExceptionHandler

    @Before
    fun setUp() {
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        RxJavaErrorHandlerInitializer().create(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        Thread.currentThread().uncaughtExceptionHandler = previous
    }

    @Test
    fun `network and interruption errors are dropped, unknown ones only logged`() {
        RxJavaPlugins.onError(IOException("offline"))
        RxJavaPlugins.onError(UndeliverableException(InterruptedException()))
        RxJavaPlugins.onError(Exception("other"))
        assertTrue(crashes.isEmpty())
    }

    @Test
    fun `programming errors crash, also when undeliverable or inside a composite`() {
        val npe = NullPointerException()
        val state = IllegalStateException()
        val argument = IllegalArgumentException()
        RxJavaPlugins.onError(npe)
        RxJavaPlugins.onError(UndeliverableException(state))
        RxJavaPlugins.onError(CompositeException(IOException(), argument))
        // The expected list holds the inner exceptions themselves, so the handler must pass on the
        // cause, not the wrapper; the IOException inside the composite must not appear.
        assertEquals(listOf<Throwable>(npe, state, argument), crashes)
    }
}
