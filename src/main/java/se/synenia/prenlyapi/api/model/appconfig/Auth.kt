package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Configuration for auth modules.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "module",
    defaultImpl = NoAuthModule::class
)
/**
 * The "module" value picks the subtype. A missing or unlisted value yields NoAuthModule, so each
 * new subclass needs an entry here.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = UserPass::class, name = "in-app-user-pass"),
    JsonSubTypes.Type(value = OAuth2AuthorizationCode::class, name = "oauth2-authorization-code"),
    JsonSubTypes.Type(value = Spid::class, name = "spid")
)
/**
 * With EXISTING_PROPERTY, Jackson does not write "module" itself. Serialized output carries it
 * only through a subtype property.
 */
sealed class Auth (
    @JsonProperty("enabled")
    val enabled: Boolean,
    /**
     * Whether the login is shown to the user or not
     */
    @JsonProperty("show_login")
    val showLogin: Boolean,
    /**
     * Whether if the user is forced to log in or not. Being true, the user might not skip logging in.
     */
    @JsonProperty("required")
    val required: Boolean
)
