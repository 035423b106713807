/*
 * Carousel sizes, declared from xlarge down to small, with lowercase constant names.
 */
package se.synenia.storage.model.startpage

enum class CarouselSize {
    xlarge,
    large,
    medium,
    small
}
