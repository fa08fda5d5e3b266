package authmodel

import callbacks.RegisterCallback

/** Registers an account from the form's values. */
fun interface RegisterProcess {
    fun register(inputValues: Map<String, FormValue>, callback: RegisterCallback)
}
