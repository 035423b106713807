package se.synenia.prenly.domain.model.startpage

/** The order of podcast episodes on the start page; newest first unless the component says otherwise. */
enum class SortOrderType(val value: String) {
    PUBLISH_DATE_DESC("publish_date_desc"),
    PUBLISH_DATE_ASC("publish_date_asc");

    companion object {
        @JvmStatic
        fun from(value: String?): SortOrderType = entries.firstOrNull { it.value == value } ?: PUBLISH_DATE_DESC
    }
}
