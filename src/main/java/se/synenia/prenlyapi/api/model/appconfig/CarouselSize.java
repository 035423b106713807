/*
 * Lists four carousel sizes, declared from largest to smallest, so ordinal order follows size.
 */
package se.synenia.prenlyapi.api.model.appconfig;

public enum CarouselSize {

	xlarge,

	large,
	medium,
	small,

}
