/*
 * Shows play/pause and queue buttons for one article of one issue inside the article reader, and
 * keeps them in step with the shared audio player. Construction subscribes to
 * PlayerStateHolder.playerState. Each emission on the main thread clears the loading state, marks
 * the play button as activated when this article is the one playing, and picks the add or remove
 * queue icon. getView inflates the layout lazily and wires both clicks to PlayerStateHolder calls.
 * recycle drops the subscription and restore makes a new one. applySettings tints both buttons and
 * hides the controls while TTS is enabled.
 */
package se.synenia.media.reader.model.articlereader

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.synenia.media.reader.R
import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.audio.isArticleInTheQueue
import se.synenia.media.reader.audio.isPlayingSame
import se.synenia.media.reader.databinding.ReaderArticleAudioControlBinding
import se.synenia.media.reader.model.DisplayMode
import se.synenia.media.reader.model.ReaderSettingsValues
import se.synenia.media.reader.reader.Reader
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import unnamed.AudioPlayerState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins

class FragmentAudioControl(
    private val issue: Issue,
    private val article: Article,
) : DocumentFragment(), RecyclableFragment {

    /**
     * Null until getView runs, and replaced whenever a different context asks for the view, so
     * player emissions only update the latest inflated views.
     */
    var binding: ReaderArticleAudioControlBinding? = null
    /**
     * Starts as an empty disposable so the first dispose call in subscribeToPlayerUpdates does
     * nothing.
     */
    var playerDisposable: Disposable = Disposable.empty()

    init {
        readable = false
        // Emissions that arrive before getView find binding null and change nothing.
        subscribeToPlayerUpdates()
    }

    override fun getView(context: Context): View {
        var view = binding?.root
        // Also covers the first call: a null binding gives a null context, which never equals the
        // given context, so the layout gets inflated.
        if (view?.context != context) {
            binding = ReaderArticleAudioControlBinding.inflate(LayoutInflater.from(context))
            with(requireNotNull(binding)) {
                audioPlayPause.setOnClickListener { handlePlayPause(it) }
                audioQueue.setOnClickListener { handleQueueButtonClick(it) }
            }
            view = binding?.root
        }

        return requireNotNull(view)
    }

    /**
     * The button is swapped for the loading view until the next player emission restores it.
     */
    private fun handlePlayPause(view: View) {
        binding?.also {
            it.loadingView.visibility = View.VISIBLE
            view.visibility = View.GONE
        }

        // The activated flag was set by the subscriber from isPlayingSame, so activated means this
        // article is playing and a tap pauses it.
        if (view.isActivated) {
            PlayerStateHolder.pause()
        } else {
            PlayerStateHolder.startOrResume(issue, article)
        }
    }

    private fun handleQueueButtonClick(view: View) {
        view.isActivated = !view.isActivated

        // issue.id must be non-null here, otherwise the !! throws.
        if (PlayerStateHolder.isArticleInAudioQueue(article.id.toLong(), issue.id!!)) {
            PlayerStateHolder.removeItemFromQueueByArticleId(article.id.toLong(), issue.id!!)
        } else {
            PlayerStateHolder.addItemToQueue(
                issue = issue, articleId = article.id, articleName = article.name, articleSlug = article.slug,
            )
        }
    }

    private fun subscribeToPlayerUpdates() {
        // Disposing first keeps restore from leaving two live subscriptions that both write to the
        // views.
        playerDisposable.dispose()
        // Observed on the main thread because the callback touches views; errors go to
        // RxJavaPlugins.onError instead of crashing the stream.
        playerDisposable = PlayerStateHolder.playerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playerState: AudioPlayerState ->
                binding?.apply {
                    loadingView.visibility = View.GONE
                    audioPlayPause.visibility = View.VISIBLE
                    audioPlayPause.isActivated = playerState.isPlayingSame(issue.id, article.id.toLong())
                    audioQueue.setImageResource(
                        if (playerState.queue.isArticleInTheQueue(issue.id!!, article.id.toLong())) {
                            R.drawable.ic_article_audio_queue_remove
                        } else {
                            R.drawable.ic_article_audio_queue_add
                        }
                    )
                }
            }, RxJavaPlugins::onError)
    }

    override fun restore() {
        subscribeToPlayerUpdates()
    }

    override fun recycle() {
        playerDisposable.dispose()
    }

    override fun applySettings(context: Context?, values: ReaderSettingsValues?, callback: OnTextViewCallback?) {
        binding?.apply {
            val currentView = root
            if (values != null) {
                audioContainer.visibility = if (values.isTtsEnabled) View.GONE else View.VISIBLE
                val defaultColor =
                    values.displayMode.getColor(DisplayMode.ColorType.articleAudioDefaultColor, root.context)
                // States are matched in order. The activated state takes the active color, and the
                // empty state set matches everything else and takes the default color.
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_activated),
                        intArrayOf()
                    ),
                    intArrayOf(
                        values.displayMode.getColor(DisplayMode.ColorType.articleAudioActiveColor, currentView.context),
                        defaultColor
                    )
                )
                audioPlayPause.imageTintList = colorStateList
                audioQueue.imageTintList = colorStateList
            }
        }
        super.applySettings(context, values, callback)
    }

    override fun forEachTextView(context: Context?, callback: OnTextViewCallback?) {
    }

    /**
     * The whole root is reported as the only margin view, at index 0.
     */
    override fun forEachMarginView(context: Context?, callback: OnMarginViewCallback?) {
        binding?.also {
            it.root?.also { callback?.onView(0, it) }
        }
    }

    override fun initTextViews(context: Context?, reader: Reader?) {
        super.initTextViews(context, reader)
    }

    /**
     * Top spacing goes on the root's top margin and bottom spacing on the audio container's bottom
     * margin. Either one is skipped if its layout params are not MarginLayoutParams.
     */
    override fun setParagraphSpacing(context: Context?, topSpacing: Int, bottomSpacing: Int) {
        binding?.also {
            it.root?.also {
                if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                    it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = topSpacing
                    }
                }
            }
        }

        binding?.audioContainer?.also {
            if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = bottomSpacing
                }
            }
        }
    }
}
