package designsystem

import com.jaltevio.essexlive.R

/** Theme colour attributes of the error snackbar. */
object ColorRes {
    val colorErrorSurface = R.attr.colorError
    val colorOnError = R.attr.colorOnError
}
