/*
 * Signals an unsupported content type, naming the given type in the message.
 */
package app.article.holder

class UnknownContentTypeException(givenContentType: String) :
    IllegalStateException("unknown content type: $givenContentType")
