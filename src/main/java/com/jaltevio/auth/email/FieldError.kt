package com.jaltevio.auth.email

import androidx.annotation.StringRes

/** Why a registration field's value was refused. */
data class FieldError(@StringRes val messageRes: Int)
