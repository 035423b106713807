/*
 * Builds the map passed to a page's template. It holds a meta map with relative media and template
 * paths and two button flags, and the page's template data under "data".
 */
package se.synenia.media.reader.utils

import se.synenia.prenly.domain.model.Page
import java.util.HashMap

object PageDataReader {
    fun Page.getDataMap(): Map<String, Any?> {
        val issue = this.issue

        val metaData = HashMap<String, Any?>()
        // The page's issue must not be null, or this throws. The media directory gets a ../../
        // prefix.
        val mediaPath = "../../" + StorageUtils.getRelativeMediaDir(issue!!.id)
        val templatePath = StorageUtils.getRelativeTemplateDir(
            templateName
        )
        // The replica button shows only when the issue has a replica and does not already open in
        // replica by default.
        val showOpenReplicaButton = !issue.isReplicaDefaultView() && issue.hasReplica()
        val showSocialShareButton = isShareable
        metaData["mediapath"] = mediaPath
        metaData["templatepath"] = templatePath
        metaData["showOpenReplicaButton"] = showOpenReplicaButton
        metaData["showSocialShareButton"] = showSocialShareButton

        val dataMap = HashMap<String, Any?>()
        dataMap["meta"] = metaData
        dataMap["data"] = this.templateData

        return dataMap
    }
}
