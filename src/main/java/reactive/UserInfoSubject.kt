package reactive

import io.reactivex.subjects.BehaviorSubject

/** Holds the latest signed-in state and replays it to each new subscriber. */
typealias UserInfoSubject<T> = BehaviorSubject<T>
