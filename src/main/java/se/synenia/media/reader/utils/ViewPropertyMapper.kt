/*
 * Exposes the component's internal spacing converted from dp to pixels through ViewUtils.dpToPx,
 * under the JSON name internal_spacing.
 */
package se.synenia.media.reader.utils

import com.fasterxml.jackson.annotation.JsonProperty

import se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams

@JsonProperty("internal_spacing")
fun TitleGroupStartPageComponentParams.getInternalSpacing(): Int =
  ViewUtils.dpToPx(this.internalSpacing)
