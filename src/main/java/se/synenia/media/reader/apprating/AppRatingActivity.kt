package se.synenia.media.reader.apprating

/**
 * An activity the app-rating request (the app configuration's `app_rating`, consent feature
 * `recurring-rating-request`) may be shown on; the start page is one.
 */
interface AppRatingActivity
