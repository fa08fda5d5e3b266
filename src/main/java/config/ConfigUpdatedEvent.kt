package config

/** Posted on the main bus once the app config has been fetched and stored. */
class ConfigUpdatedEvent
