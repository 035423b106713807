/*
 * Unwraps each DataResult<String> into a UserDataJwt for the downstream collector, throwing the
 * result's error when it does not indicate success.
 */
package se.synenia.media.reader.web

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.web.model.UserDataJwt
import se.synenia.prenly.domain.model.net.DataResult

class JwtResultCollector(
    private val downstream: FlowCollector<UserDataJwt>,
) : FlowCollector<DataResult<String>> {

    override suspend fun emit(value: DataResult<String>) {
        if (!value.indicatesSuccess()) {
            throw value.error
        }

        downstream.emit(UserDataJwt(value.data))
    }

}
