package article.fragment

import com.arkivanov.mvikotlin.core.rx.Observer

/** Where an article's rows send their clicks: the screen's event stream. */
typealias ClickRelay<T> = Observer<T>
