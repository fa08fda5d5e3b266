package inject

/** Marks a module that exposes a service through static provider methods. */
interface ServiceModule
