package provider

/** Supplies a fresh T on each call (the sign-in hub's credentials for the current activity). */
typealias BooleanProvider<T> = () -> T
