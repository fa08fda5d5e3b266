package app.util

import java.io.File

object FileWriter {

    /** Replaces the file's content with [bytes]. */
    fun writeBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
