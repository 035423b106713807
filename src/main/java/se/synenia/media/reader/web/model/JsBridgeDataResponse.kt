/*
 * Models a bridge reply carrying JsBridgeOutData, tagged by type and requestId.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsBridgeDataResponse(
	@SerialName("type") override val type: String?,
	@SerialName("requestId") override val requestId: String?,
	@SerialName("data") override val payload: JsBridgeOutData?) :
	JsBridgeMessage<JsBridgeOutData>
