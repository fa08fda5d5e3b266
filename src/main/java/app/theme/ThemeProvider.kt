package app.theme

import com.jaltevio.essexlive.R

/** The theme a screen part is drawn with. */
interface ThemeProvider {
    fun themeResId(): Int
}

/** An article's theme: the opinion look for theme 1, the regular article look otherwise. */
class ArticleThemeProvider(private val themeId: Int) : ThemeProvider {
    override fun themeResId(): Int = if (themeId == 1) R.style.ArticleTheme_Opinion else R.style.ArticleTheme
}
