package app.instantiation

/** A source of new instances, as [app.provider.ProviderHolder] hands them out. */
interface Provider

class InstantiationProvider : Provider
