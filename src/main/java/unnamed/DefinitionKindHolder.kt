package unnamed

import kotlin.reflect.KClass

/** What the generated Koin definitions share: a definition starts with no secondary types, its binds add them. */
object DefinitionKindHolder {
    @JvmField
    val options: List<KClass<*>> = emptyList()
}
