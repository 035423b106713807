/*
 * Connects an AudioPlayerView to its AudioPlayerViewModel and to the activity's back-press
 * dispatcher. setupAudioPlayer forwards the view's listeners to view-model calls and starts
 * audio-state observation. It then renders uiState and routes one-off UI events, which either
 * reset the view or show an error dialog. The back-press callback offers each press to the player
 * first and otherwise falls through to the activity's default handling.
 */
package se.synenia.media.reader.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import se.synenia.media.reader.R
import se.synenia.media.reader.utils.ViewUtils
import unnamed.AlertDialogParams
import unnamed.DialogBuilder
import unnamed.TypefaceLoader
import unnamed.UpgradeDependency

fun AudioPlayerView.setupAudioPlayer(
    activity: ComponentActivity,
    viewmodel: AudioPlayerViewModel
) {
    // The activity serves as both the Context and the lifecycle owner for observation.
    this.setupAudioPlayer(
        activity,
        activity,
        viewmodel
    )
}

fun AudioPlayerView.setupBackPressHandling(activity: ComponentActivity) {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val wasHandledByAudioPlayer = onBackPressed()
            if (wasHandledByAudioPlayer) return

            // Disabling this callback before re-dispatching keeps the dispatcher from calling it
            // again, so the press reaches the next callback or the activity's default.
            this.isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
    activity.onBackPressedDispatcher.addCallback(activity, callback)
}

fun AudioPlayerView.setupAudioPlayer(
    context: Context,
    lifecycleOwner: UpgradeDependency,
    viewmodel: AudioPlayerViewModel
) {

    setOnControlButtonClicked {
        viewmodel.controlButtonClicked()
    }

    setOnCloseButtonClicked {
        viewmodel.closeAudioButtonClicked()
    }

    setOnSkipBackClicked {
        viewmodel.skipBackClicked()
    }

    setOnSkipForwardClicked {
        viewmodel.skipForwardClicked()
    }

    setOnNextClicked { viewmodel.onSkipToNextClicked() }

    setOnPreviousClicked { viewmodel.onSkipToPreviousClicked() }

    setOnSeekToListener { position ->
        viewmodel.userChangedPosition(position)
    }

    // A null id from the view is dropped rather than forwarded.
    setOnQueueItemDismissedListener { id ->
        id?.let(viewmodel::queueItemRemoved)
    }

    setClearQueueListener { viewmodel.queueCleared() }

    setOnQueueItemClickedListener { id ->
        viewmodel.playSelectedQueueItem(id)
    }

    viewmodel.startObservingAudioState()

    viewmodel.uiState.observe(lifecycleOwner) {
        updatePlayerModel(it)
    }
    viewmodel.observeUiEvents().observe(lifecycleOwner, handleUiEvent(context))
}

/**
 * Returns an observer lambda that destructures the event into its side effect and dispatches on
 * it.
 */
private fun AudioPlayerView.handleUiEvent(
    context: Context
) = { event: AudioPlayerViewModel.AudioPlayerUiEvent ->
    val (sideEffect) = event
    when (sideEffect) {
        AudioPlayerViewModel.ErrorPlayingAudio -> displayAudioErrorAlertDialog(
            context
        )

        AudioPlayerViewModel.ResetMiniPlayerStateEvent -> resetUiState()
    }
}

private fun displayAudioErrorAlertDialog(context: Context) {
    // Inflating with a null parent means the layout's root layout params are not applied. The view
    // is used only as the dialog's custom view.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null)
    val confirmButton = view.findViewById<View>(R.id.ok_button)!!
    val titleLabel = view.findViewById<TextView>(R.id.title_label)!!
    val messageLabel = view.findViewById<TextView>(R.id.message_label)!!
    val typeface = TypefaceLoader.loadTypeface(context)
    messageLabel.typeface = typeface
    messageLabel.setText(se.synenia.media.reader.base.R.string.connection_error_server_unavailable)
    titleLabel.textSize = ViewUtils.spToPx(10.0).toFloat()

    val dialog = DialogBuilder(context)
        .apply { (params as AlertDialogParams).customView = view }
        .create()
    // The listener is set after create so that it can capture the dialog it dismisses.
    confirmButton.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}
