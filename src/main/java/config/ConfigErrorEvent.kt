package config

/** Posted on the main bus when the app config could not be fetched or stored. */
class ConfigErrorEvent
