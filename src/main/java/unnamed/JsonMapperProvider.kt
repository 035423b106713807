package unnamed

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The Jackson mapper for the REST transfer objects. Modules on the classpath (Kotlin, Joda time)
 * are registered; unknown properties are skipped and unknown enum values read as the enum's default.
 */
object JsonMapperProvider {
    private val mapper: ObjectMapper by lazy {
        ObjectMapper()
            .findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
    }

    fun get(): ObjectMapper = mapper
}
