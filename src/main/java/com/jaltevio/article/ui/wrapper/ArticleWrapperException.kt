/*
 * Exception with no message or cause, internal to this package.
 */
package com.jaltevio.article.ui.wrapper

internal class ArticleWrapperException : Exception()
