package di.core

/** Text appearance styles used by name from code. */
object AppStyles {
    val TextAppearance_AppCompat_Title = androidx.appcompat.R.style.TextAppearance_AppCompat_Title
    val TextAppearance_AppCompat_Body2 = androidx.appcompat.R.style.TextAppearance_AppCompat_Body2
}
