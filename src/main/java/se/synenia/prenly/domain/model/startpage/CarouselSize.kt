/*
 * Four carousel sizes; the lowercase constant names are also their name() strings.
 */
package se.synenia.prenly.domain.model.startpage

enum class CarouselSize {
    xlarge,
    large,
    medium,
    small
}
