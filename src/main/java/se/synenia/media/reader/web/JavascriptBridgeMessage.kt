/*
 * Passes a posted message string unchanged to the bridge's handleRequest, suspending until it
 * returns.
 */
package se.synenia.media.reader.web

internal suspend fun JavascriptBridge.handlePostMessage(messageData: String) {
    handleRequest(messageData)
}
