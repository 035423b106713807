package unnamed

/** What a Sourcepoint flavour does with the consent message's custom actions; flavours without Sourcepoint: none. */
enum class SourcepointActionHandler { NONE }
