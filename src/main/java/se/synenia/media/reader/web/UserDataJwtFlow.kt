/*
 * Cold flow: each collect collects the source anew through a JwtResultCollector, so a failed
 * result ends collection with its error.
 */
package se.synenia.media.reader.web

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.web.model.UserDataJwt
import se.synenia.prenly.domain.model.net.DataResult

class UserDataJwtFlow(
    private val source: Flow<DataResult<String>>,
) : Flow<UserDataJwt> {

    override suspend fun collect(collector: FlowCollector<UserDataJwt>) {
        source.collect(JwtResultCollector(collector))
    }

}
