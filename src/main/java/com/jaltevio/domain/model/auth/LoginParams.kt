package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Email and password for a sign-in. */
@Parcelize
data class LoginParams(val email: String, val password: String) : Parcelable
