package di.core

import com.jaltevio.essexlive.R

/** Dimension resources used by name from code. */
object AppDimens {
    val viewMargin = R.dimen.viewMargin
    val viewMarginLarge = R.dimen.viewMarginLarge
}
