/*
 * Carries the rejected uri in its message, which shows null when the intent had no data.
 */
package com.jaltevio.notifications

import android.net.Uri

class InvalidUriException(uri: Uri?) : Exception("Invalid uri: $uri")
