/*
 * Turns one start-page part from the domain model into the UI component that renders it. Five
 * carousel-style part types, including the historical one, all share CarouselStartPageComponent
 * with their own params. Empty parts and any type not listed give null, so callers must handle a
 * missing component.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartArticles
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.StartPagePartCarouselLarge
import se.synenia.prenly.domain.model.startpage.StartPagePartCarouselMedium
import se.synenia.prenly.domain.model.startpage.StartPagePartCarouselSmall
import se.synenia.prenly.domain.model.startpage.StartPagePartEmpty
import se.synenia.prenly.domain.model.startpage.StartPagePartHistorical
import se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader
import se.synenia.prenly.domain.model.startpage.StartPagePartPodcast
import se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartText
import se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup

object StartPageComponentFactory {

    /**
     * The checksum is passed only to the banner component. Articles and podcast parts must carry
     * non-null params, since both are read with a non-null assertion that throws when they are
     * null.
     */
    fun createComponentFromPart(startPageChecksum: String, part: StartPagePart): StartPageProgressComponent? {
        // Branches are tested in order and the first matching type wins; the else branch covers
        // any other StartPagePart subtype.
        return when (part) {
            is StartPagePartArticles -> ArticlesStartPageComponent(part.id, part.params!!)
            is StartPagePartBanner -> BannerStartPageComponent(startPageChecksum, part.params)
            is StartPagePartCarousel ->
                CarouselStartPageComponent(part.params)
            is StartPagePartCarouselSmall ->
                CarouselStartPageComponent(part.params)
            is StartPagePartCarouselMedium ->
                CarouselStartPageComponent(part.params)
            is StartPagePartCarouselLarge ->
                CarouselStartPageComponent(part.params)
            is StartPagePartHistorical ->
                CarouselStartPageComponent(part.params)
            is StartPagePartSingleIssue -> SingleIssueStartPageComponent(part.params)
            is StartPagePartText -> TextStartPageComponent(part.params)
            is StartPagePartTitleGroup -> TitleGroupStartPageComponent(part.id, part.params)
            is StartPagePartPodcast -> PodcastStartPageComponent(part.id, part.params!!)
            is StartPagePartLatestIssueHeader -> LatestIssueHeaderStartPageComponent(part.params)
            is StartPagePartEmpty -> null
            else -> null
        }
    }
}
