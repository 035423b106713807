package se.synenia.prenlyapi.api.model.authentication

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Response transfer object for authenticate access token
 */
data class AuthenticateAccessTokenResponseTO(@JsonProperty("prenly_user_token") val prenlyUserToken: String) :
    Serializable
