/*
 * Wraps an underlying throwable as a session failure, keeping it as cause.
 */
package app.error

class SessionException(throwable: Throwable) : Exception(throwable)
