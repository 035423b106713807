/*
 * Passes repository notifications to the app. User info, sharing links and token changes are
 * posted as events on the default EventBus. The silent-push unregister error is shown straight
 * away as a snackbar with a generic error message.
 */
package se.synenia.media.reader.utils

import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import se.synenia.media.reader.event.SharingUrlEvent
import se.synenia.media.reader.event.UserInfoUpdatedEvent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.prenly.domain.model.User

import unnamed.EventBusProvider

object RepositoryEventBusProvider : EventBusProvider {
  override fun postUserInfoUpdated(user: User) {
    EventBus.getDefault().post(UserInfoUpdatedEvent(user))
  }

  override fun postSharingUrl(sharingLink: String) {
    EventBus.getDefault().post(SharingUrlEvent(sharingLink))
  }

  /**
   * This method has no override, so it sits outside the provider interface.
   */
  fun postUnregisterSilentPushError() {
    SnackBarHelper.showSnackBar(
      SyneniaReaderApplication.instance.getString(R.string.an_error_occurred)
    )
  }

  override fun postUserTokenUpdatedEvent(token: String) {
    EventBus.getDefault().post(UserTokenUpdatedEvent(token))
  }
}
