package se.synenia.prenly.domain.model

/**
 * Output follows the order of titleIds. Ids with no matching title are dropped, and a repeated id
 * repeats its title.
 */
private fun TitleGroup.filterAndSortTitles(rawTitles: Collection<Title>) : List<Title>
        = this.titleIds.mapNotNull { titleId -> rawTitles.firstOrNull { title -> title.id == titleId } }

/**
 * Retrieve and sort titles belonging to this group, if you have all your titles you don't have to provide a title type.
 * If you are filtering based on type - all means you will not filter!
 */
@JvmOverloads
fun TitleGroup.getTitles(
    titles: Collection<Title>,
    titleType: TitleGroup.TitleType = TitleGroup.TitleType.all
): List<Title> {
    val filteredTitles = filterAndSortTitles(titles)
    // main keeps only type "standard" and insert only "insert".
    return when (titleType) {
        TitleGroup.TitleType.main -> filteredTitles.filter { title -> title.type == "standard" }
        TitleGroup.TitleType.insert -> filteredTitles.filter { title -> title.type == "insert" }
        else -> filteredTitles
    }
}
