package text

/** Text continuing past the article's first rows: the article's formatted text view. */
typealias OverflowingTextView = app.text.FormattedTextView
