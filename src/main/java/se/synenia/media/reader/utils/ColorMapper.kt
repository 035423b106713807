/*
 * Maps each raw color field of the start page data, component params, issue header params and
 * section meta to a color int, with one extension per field that hands
 * ProjectColors.parseColorOrDefault a fallback and the field's value. The fallback is either a
 * fixed android.graphics.Color constant, which needs no Context, or a color read through
 * ColorResolver.resolve for a ColorResourceIds entry, which is why those extensions take a
 * Context. Kotlin evaluates arguments before the call, so the resolver lookup runs on every call
 * even when the field's own value ends up used. Nothing is cached: each call or property read
 * recomputes its color.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.graphics.Color

import se.synenia.prenly.domain.model.LatestIssueParams
import se.synenia.prenly.domain.model.Section
import se.synenia.prenly.domain.model.SectionMeta
import se.synenia.prenly.domain.model.StartPageColorParams
import se.synenia.prenly.domain.model.StartPageData
import se.synenia.prenly.domain.model.StartPageTitle
import se.synenia.prenly.domain.model.startpage.ArticlesParams
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams

import unnamed.ColorResolver
import unnamed.ColorResourceIds
import unnamed.ProjectColors

// Parses color strings from start page components and section meta, falling back to default colors.

fun StartPageData.parsedBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageBackgroundDefault), backgroundColor)

/**
 * Uses a fixed black fallback, unlike the StartPageData variant above, so no Context is needed.
 */
fun StartPageTitle.parsedBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, backgroundColor)

/**
 * Background and description background fall back to the same header text background resource, so
 * when both fall back the two colors are equal.
 */
fun LatestIssueParams.parsedBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderTextBackgroundDefault), backgroundColor)

fun LatestIssueParams.parsedDescriptionBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderTextBackgroundDefault), descriptionBackgroundColor)

fun LatestIssueParams.parsedButtonBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderButtonBackgroundDefault), buttonBackroundColor)

fun LatestIssueParams.parsedButtonTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderButtonTextDefault), buttonTextColor)

/**
 * Description text reads primaryTextColor and falls back to the header meta resource.
 */
fun LatestIssueParams.parsedDescriptionTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderMetaDefault), primaryTextColor)

fun LatestIssueParams.parsedInfoTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderSubtitleDefault), secondaryTextColor)

fun LatestIssueParams.parsedTitleTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageIssueHeaderTitleDefault), secondaryTextColor)

/**
 * All three StartPageColorParams colors share a black fallback and need no Context.
 */
fun StartPageColorParams.parsedBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, backgroundColor)

fun StartPageColorParams.parsedPrimaryColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, primaryColor)

fun StartPageColorParams.parsedSecondaryColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, secondaryColor)

/**
 * Each text component color has its own resource fallback, resolved through the Context on every
 * call.
 */
fun TextStartPageComponentParams.getParsedBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageTextComponentBackgroundDefault), backgroundColor)

fun TextStartPageComponentParams.getParsedTextColorHeader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageTextComponentHeaderDefault), textColorHeader)

fun TextStartPageComponentParams.getParsedTextColorBody(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageTextComponentBodyDefault), textColorBody)

/**
 * The separator fallback also goes through ColorResolver, using the black resource entry rather
 * than the Color.BLACK constant used elsewhere here.
 */
fun TextStartPageComponentParams.getParsedSeparatorColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.black), separatorColor)

fun SingleIssueStartPageComponentParams.getParsedBackgroundColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageSingleIssueBackgroundDefault), backgroundColor)

/**
 * Header, subheader and body all fall back to one shared single issue text resource; only the read
 * button has its own.
 */
fun SingleIssueStartPageComponentParams.getParsedTextColorHeader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageSingleIssueTextDefault), textColorHeader)

fun SingleIssueStartPageComponentParams.getParsedTextColorSubheader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageSingleIssueTextDefault), textColorSubheader)

fun SingleIssueStartPageComponentParams.getParsedTextColorBody(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageSingleIssueTextDefault), textColorBody)

fun SingleIssueStartPageComponentParams.getParsedButtonColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageSingleIssueReadButtonDefault), buttonColor)

/**
 * Declared as a property, so it cannot take a Context; it falls back to Color.TRANSPARENT and is
 * recomputed on each access.
 */
val CarouselStartPageComponentParams.parsedBackgroundColor: Int
get() = ProjectColors.parseColorOrDefault(Color.TRANSPARENT, backgroundColor)

fun CarouselStartPageComponentParams.getParsedBackgroundColorCell(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageCarouselIssueBackgroundDefault), backgroundColorCell)

fun CarouselStartPageComponentParams.getParsedTextColorDescription(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageComponentDescriptionTextDefault), textColorDescription)

fun CarouselStartPageComponentParams.getParsedTextColorHeader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageComponentHeaderTextDefault), textColorHeader)

/**
 * The fallback chain has three steps: textColorCellHeader if non-null, else the shared
 * textColorCell, else the resolved carousel header resource. For example, with textColorCellHeader
 * null and textColorCell set, the cell-wide value is the one handed to the parser.
 */
fun CarouselStartPageComponentParams.getParsedTextColorCellHeader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageCarouselIssueHeaderTextDefault), textColorCellHeader ?: textColorCell)

/**
 * Same chain as the cell header, with textColorCellSubheader first and the subheader resource
 * last.
 */
fun CarouselStartPageComponentParams.getParsedTextColorCellSubheader(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageCarouselIssueSubheaderTextDefault), textColorCellSubheader ?: textColorCell)

/**
 * Tests backgroundColorCell, not backgroundColor. Color.TRANSPARENT is 0, so this compares the
 * alpha byte to zero: 0x00FFFFFF counts as transparent, while 0x80FFFFFF (alpha 128) does not. A
 * fallback to Color.TRANSPARENT also yields true.
 */
fun CarouselStartPageComponentParams.isTransparent(): Boolean
= Color.alpha(ProjectColors.parseColorOrDefault(Color.TRANSPARENT, backgroundColorCell)) == Color.TRANSPARENT

/**
 * Alias for isTransparent; both answer only for backgroundColorCell.
 */
fun CarouselStartPageComponentParams.isCellBackgroundTransparent(): Boolean {
    return isTransparent()
}

/**
 * Falls back to the SectionMeta constant DEFAULT_PRIMARY_COLOR, so no Context is needed.
 */
fun SectionMeta.parsePrimaryColor(): Int
= ProjectColors.parseColorOrDefault(SectionMeta.DEFAULT_PRIMARY_COLOR, primaryColor)

fun SectionMeta.parseSecondaryColor(): Int {
    return ProjectColors.parseColorOrDefault(SectionMeta.DEFAULT_SECONDARY_COLOR, secondaryColor)
}

/**
 * The elvis branch fires only when meta is null, since parsePrimaryColor returns a non-null Int; a
 * null meta and a parse fallback therefore both give DEFAULT_PRIMARY_COLOR.
 */
fun Section.getPrimaryColor(): Int
= meta?.parsePrimaryColor() ?: SectionMeta.DEFAULT_PRIMARY_COLOR

/**
 * Mirrors getPrimaryColor for the secondary color and DEFAULT_SECONDARY_COLOR.
 */
fun Section.getSecondaryColor(): Int
= meta?.parseSecondaryColor() ?: SectionMeta.DEFAULT_SECONDARY_COLOR

/**
 * Section and article backgrounds fall back to Color.WHITE and the image background to
 * Color.BLACK, all without Context; the text and icon colors need one.
 */
fun ArticlesParams.parsedBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.WHITE, backgroundColor)

/**
 * Queue and play icons share the item button resource; label, excerpt, heading, header and
 * description text share the item text resource.
 */
fun ArticlesParams.parsedQueueIconColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemButtonDefault), queueIconColor)

fun ArticlesParams.parsedArticleBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.WHITE, articleBackgroundColor)

fun ArticlesParams.parsedArticleLabelTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), articleLabelTextColor)

fun ArticlesParams.parsedArticleExcerptTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), articleExcerptTextColor)

fun ArticlesParams.parsedArticleHeadingTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), articleHeadingTextColor)

fun ArticlesParams.parsedArticleImageBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, articleImageBackgroundColor)

fun ArticlesParams.parsedHeaderTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), headerTextColor)

fun ArticlesParams.parsedPlayIconColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemButtonDefault), playIconColor)

fun ArticlesParams.parsedDescriptionTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), descriptionTextColor)

/**
 * Play-all button text uses the right side button text resource, the same fallback as the podcast
 * component's podcasts link.
 */
fun ArticlesParams.parsedPlayAllButtonTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageComponentRightSideButtonTextDefault), playAllButtonTextColor)

/**
 * Podcast colors follow ArticlesParams: white for the backgrounds, black for the image background,
 * and the same item text and button resources for text and icons.
 */
fun PodcastStartPageComponentParams.parsedBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.WHITE, backgroundColor)

fun PodcastStartPageComponentParams.parsedPodcastEpisodeBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.WHITE, podcastEpisodeBackgroundColor)

fun PodcastStartPageComponentParams.parsedTextLabelColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), textLabelColor)

/**
 * Episode names fall back to the fixed Color.BLACK, unlike the other podcast text colors, which
 * use the item text resource.
 */
fun PodcastStartPageComponentParams.parsedEpisodeNameTextColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, episodeNameTextColor)

fun PodcastStartPageComponentParams.parsedHeaderTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), headerTextColor)

fun PodcastStartPageComponentParams.parsedPlayIconColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemButtonDefault), playIconColor)

fun PodcastStartPageComponentParams.parsedDescriptionTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemTextDefault), descriptionTextColor)

fun PodcastStartPageComponentParams.parsedPodcastImageBackgroundColor(): Int
= ProjectColors.parseColorOrDefault(Color.BLACK, podcastImageBackgroundColor)

fun PodcastStartPageComponentParams.parsedPodcastsLinkTextColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageComponentRightSideButtonTextDefault), podcastsLinkTextColor)

fun PodcastStartPageComponentParams.parsedQueueIconColor(context: Context): Int
= ProjectColors.parseColorOrDefault(ColorResolver.resolve(context, ColorResourceIds.startPageAudioPlayableComponentItemButtonDefault), queueIconColor)
