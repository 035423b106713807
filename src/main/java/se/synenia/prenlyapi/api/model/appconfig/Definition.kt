/*
 * Groups the app's UI sections; only the topbar is required, while the tabbar, forced login,
 * podcast and button links may be null.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Definition(
    @JsonProperty("topbar") val topbar: Topbar,
    @JsonProperty( "tabbar") val tabbar: Tabbar?,
    @JsonProperty( "forcelogin") val forceLogin: ForceLogin?,
    @JsonProperty( "podcast") val podcast: Podcast?,
    @JsonProperty( "buttonslinks") val buttonsLinks: ButtonLinks?,
)
