package reactive

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/** Receives a view's events (MVIKotlin's observer). */
typealias EventObserver = Observer<Any?>

/** Stops an observer's events when disposed. */
typealias EventSubscription = Disposable
