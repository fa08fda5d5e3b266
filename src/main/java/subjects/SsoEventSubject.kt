package subjects

import io.reactivex.subjects.PublishSubject

/** Sign-in events, delivered only to current subscribers. */
typealias SsoEventSubject<T> = PublishSubject<T>
