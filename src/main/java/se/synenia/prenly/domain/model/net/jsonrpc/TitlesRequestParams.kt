package se.synenia.prenly.domain.model.net.jsonrpc

/** What the list of titles is asked for with; [preferredTitleId] is the user's preferred title, if any. */
data class TitlesRequestParams(val preferredTitleId: Int?) {

    class Builder {
        private var preferredTitleId: Int? = null

        fun setPreferredTitleId(titleId: Int) = apply { preferredTitleId = titleId }

        fun build() = TitlesRequestParams(preferredTitleId)
    }
}
