/*
 * Runs the program inside a Robolectric sandbox the way a device and a user would. It launches the
 * manifest's launcher activity, keeps its own stack of activity controllers, and turns each
 * command line into an action on the top screen. Every command ends in settle(), which moves the
 * paused main looper's clock forward in small steps. settle() also starts or resumes the
 * activities the program asked for, and hands a finished activity's result to the activity that
 * asked for it. Views and Compose semantics nodes are both looked up under root(). launch() must
 * run before any other call, and tests build on execute() and the public helpers.
 */
package se.synenia.media.reader

import contentserver.ContentServer
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Duration

/**
 * The host's part when the program runs under Robolectric (README, "Start"): Robolectric creates the
 * manifest's Application; this starts the launcher activity as Android would, starts each activity the
 * program asks for, and reads commands from standard input:
 *
 *     tap TEXT | tap @id/NAME     click the view showing TEXT, or with that id, once shown
 *     touch TEXT | touch @id/NAME a finger's tap at the centre of that view, once shown (an error if it is 0 px, off the screen or the touch misses it)
 *     type TEXT                   type into the focused field (else the first empty one)
 *     back                        press back
 *     swipe                       drag the first sideways-scrolling content to its next page
 *     wait [MS]                   let the program work for MS milliseconds (1000)
 *     view URI                    open URI as a link does (a VIEW intent to the launcher activity)
 *     texts                       print the visible texts of the top screen
 *     views                       print each visible view of the top screen: its class, id, place and size on the screen (px), and text
 *     shot FILE.png               save a screenshot of the top screen
 *     quit
 *
 * Not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class, shadows = [HostedMediaSessions.AndroidMediaController::class, HostedSpeechEngine::class, HostedPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderDriver {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The stack, oldest first: the last entry is the top screen that root() and back() use, and
     * settle() removes entries once they finish.
     */
    private val activities = ArrayList<ActivityController<out Activity>>()
    /**
     * Keyed by activity instance. When that activity finishes, settle() removes the entry and
     * hands the result, with this code, to the activity left on top.
     */
    private val requestCodes = HashMap<Activity, Int>() // of the activities started for a result
    /**
     * Implicit intents that resolved to no activity. settle() appends them and prints each one, so
     * a test can inspect what was sent out.
     */
    val othersActivities = ArrayList<Intent>() // the intents for other apps' activities (the share sheet ...), which no activity here takes

    @Test
    fun run() {
        launch()
        println("ready")
        val input = System.`in`.bufferedReader()
        while (true) {
            // At the end of input, readLine gives null and the loop ends as it does on quit.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            if (!execute(line)) break
            println("ok")
        }
    }

    /** Runs one command; false on quit. */
    fun execute(line: String): Boolean {
        // Splits at the first space, so "tap Log in" gives "tap" and "Log in". A line with no
        // space gets an empty argument through the "" default.
        val command = line.substringBefore(' ')
        val argument = line.substringAfter(' ', "").trim()
        try {
            // "view" only records the intent with the shadow application; the settle() below picks
            // it up and starts or delivers it.
            when (command) {
                "tap" -> tap(argument)
                "touch" -> touch(argument)
                "type" -> typeInto(argument)
                "back" -> back()
                "scroll" -> scroll()
                "swipe" -> swipe()
                "enter" -> pressEnter()
                "toggle" -> toggle(argument)
                "wait" -> settle(argument.toLongOrNull() ?: 1000)
                "view" -> app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(argument)).setClassName(app, launcherName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "texts" -> texts(root()).forEach(::println)
                "views" -> root().let { root -> views(root).forEach { println(describe(it, root)) } }
                "shot" -> shot(File(argument.ifEmpty { "screen.png" }))
                "quit" -> return false
                else -> println("unknown command: $command")
            }
            // Lets the program react to the action before "ok" is printed. A command that throws
            // skips this step.
            settle(300)
        } catch (e: Throwable) {
            // Any Throwable, including touch's AssertionError, is printed and the loop goes on.
            println("error: $e")
        }
        return true
    }

    /** Starts the manifest's launcher activity as Android would, and lets the program work for two seconds. */
    fun launch() {
        // With frames paused, a frame runs only when runMainLooper moves the clock, so layout
        // keeps pace with settle().
        ShadowChoreographer.setPaused(true) // frames follow the clock that settle() moves, not run ahead of it
        // Binders must be registered before the first activity is created, because onCreate may
        // already bind.
        bindServices()
        // Goes through start() directly rather than through settle(), so the first activity gets
        // no request code.
        start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcherName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle(2000)
    }

    /**
     * The first activity in this package that answers MAIN/LAUNCHER. first() throws if the
     * manifest has none.
     */
    private fun launcherName(): String {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        return app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name
    }

    /** Launches the program and takes its first run (consent, instructions, topics, title picker) to the start page's content. */
    fun launchPastFirstRun() {
        // Each step goes through execute(), so a missing control prints "no view" rather than
        // throwing. A caller checks the returned texts or what follows.
        launch()
        textsOnceShown("Your privacy", 20_000)
        // The waits give each first-run screen time to load its content before the next tap.
        for (command in listOf("tap Approve all", "wait 2000", "tap Next", "tap Close", "wait 1000", "tap Continue", "wait 2000", "tap Nordic Daily")) {
            execute(command)
        }
        textsOnceShown("Latest issues", 20_000)
    }

    /** Opens the podcasts tab (once it lists [channel]'s [description]) and [channel]'s page, scrolled down to its episodes; the texts once [episode] is shown. */
    fun openPodcastChannel(channel: String, description: String, episode: String): List<String> {
        // Two scrolls, each one content height, bring the channel's episode list into view.
        execute("tap Podcasts")
        textsOnceShown(description, 20_000)
        execute("tap $channel")
        textsOnceShown("Episodes", 20_000)
        execute("scroll")
        execute("scroll")
        return textsOnceShown(episode, 20_000)
    }

    /** Opens the titles tab, [title]'s page, and its issue [issue] (its access check follows). */
    fun openTitleIssue(title: String, issue: String) {
        // Each tap waits until its target text is shown, so the titles list and then the title's
        // issues have loaded before the tap.
        execute("tap Titles")
        textsOnceShown(title, 20_000)
        execute("tap $title")
        textsOnceShown(issue, 20_000)
        execute("tap $issue")
    }

    /** Opens [title]'s issue [issue] from the titles tab, and logs [user] in at the login its access check asks for. */
    fun openTitleIssueLoggedIn(title: String, issue: String, user: String, password: String) {
        openTitleIssue(title, issue)
        // The access check opens the login only after network work, so this waits for the username
        // field.
        viewOnceShown("@id/username_input", 20_000)
        logIn(user, password)
    }

    /** Logs in through the settings' login item. */
    fun logInFromSettings(user: String, password: String) {
        // The login item is reached through the More tab's Settings entry.
        execute("tap More")
        execute("tap Settings")
        textsOnceShown("Log in", 20_000)
        execute("tap Log in")
        viewOnceShown("@id/username_input", 20_000)
        logIn(user, password)
    }

    /** Fills in the login dialog and sends it. */
    fun logIn(user: String, password: String) {
        // Tapping a field focuses it first, so the following "type" goes into that field rather
        // than into the first empty one.
        for (command in listOf("tap @id/username_input", "type $user", "tap @id/password_input", "type $password", "tap @id/login_button")) {
            execute(command)
        }
    }

    /** Taps [what] once the start page shows it, and logs the test user in at the login dialog that brings. */
    fun openLoggedIn(what: String) {
        // The extra three seconds let the start page finish loading before the tap that opens the
        // login.
        textsOnceShown(what, 20_000)
        execute("wait 3000")
        execute("tap $what")
        textsOnceShown("Enter your username and password.", 20_000)
        logIn("reader", "reader-pass")
    }

    /** Android binds the manifest's services when asked; Robolectric needs each service's binder handed to it, for the intent that binds it (a media browser's: the browse action and the service). */
    @Suppress("UNCHECKED_CAST")
    private fun bindServices() {
        // A media browser client binds with this action, so those services must be registered
        // under an intent that carries it.
        val browse = Intent("android.media.browse.MediaBrowserService").setPackage(app.packageName)
        val browsers = app.packageManager.queryIntentServices(browse, 0).map { it.serviceInfo.name }
        // Each manifest service is created once here. Only services whose onBind returns a binder
        // get registered.
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()) {
            // Services that answer the browse action get an intent with that action, and every
            // other service a plain class intent. The intent has to match what the client will
            // bind with.
            val intent = (if (info.name in browsers) Intent(browse.action) else Intent()).setClassName(app, info.name)
            val service = Robolectric.buildService(Class.forName(info.name) as Class<out Service>, intent).create().get()
            service.onBind(intent)?.let { shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, it) }
        }
    }

    /** The visible texts of the top screen once one of them holds [text], or after [millis]. */
    fun textsOnceShown(text: String, millis: Long): List<String> {
        // shown keeps the last texts read, so the caller gets them even on a timeout. The match is
        // on a substring of any text.
        var shown = emptyList<String>()
        waitUntil(millis) { texts(root()).also { shown = it }.any { text in it } }
        return shown
    }

    /** Lets the program work until [done] holds, or for [millis]; whether it holds. */
    fun waitUntil(millis: Long = 20_000, done: () -> Boolean): Boolean {
        // Measured in real time, not on SystemClock, which settle() moves on its own.
        val end = System.currentTimeMillis() + millis
        // done() is checked before any settling, so a condition that already holds returns at
        // once.
        while (!done()) {
            if (System.currentTimeMillis() >= end) return false
            settle(250)
        }
        return true
    }

    /** The top screen's view that [find] names once it is shown, or null after [millis]. */
    fun viewOnceShown(what: String, millis: Long): View? {
        // find() runs again after the wait, and gives null if the view never came.
        waitUntil(millis) { find(what) != null }
        return find(what)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, requestCode: Int = -1) {
        // The intent must carry a component, which settle() fills in beforehand.
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // The covered activity pauses before the new one is created and stops after it resumes, in
        // the order a device uses. A finishing top is left alone.
        val covered = activities.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause() // as on a device, the activity it covers pauses, then stops
        // setup() takes the new activity through create, start and resume, and makes it visible.
        activities.add(Robolectric.buildActivity(cls, intent).setup())
        covered?.stop()
        // Only starts for a result carry a code of 0 or more.
        if (requestCode >= 0) requestCodes[activities.last().get()] = requestCode
    }

    /** Runs the main looper for [millis] of real time, so that work on other threads comes back; starts and ends activities as asked, and hands a result to the activity that asked for it. */
    private fun settle(millis: Long) {
        // A do-while, so even a 0 ms settle runs one full turn.
        val end = System.currentTimeMillis() + millis
        do {
            runMainLooper(20)
            // what was started since the last turn, the oldest first (startActivities starts several at once)
            val started = generateSequence {
                // The shadow hands out the most recent start first, and generateSequence stops at
                // null. Reversing the list puts the oldest first. Each intent is paired with the
                // request code the top activity recorded for it.
                shadowOf(app).nextStartedActivity?.let { it to activities.lastOrNull()?.let { top -> shadowOf(top.get()).nextStartedActivityForResult.requestCode } }
            }.toList().asReversed()
            for ((next, requestCode) in started) {
                // Implicit intents are resolved the way the platform would; those left without a
                // component go to othersActivities.
                if (next.component == null) next.component = next.resolveActivity(app.packageManager)
                val top = activities.lastOrNull()
                when {
                    next.component == null -> othersActivities.add(next).also { println("no activity for $next") }
                    // A single-top start of the activity already on top reuses it: it pauses, gets
                    // onNewIntent and resumes.
                    top != null && next.component == top.get().componentName && singleTop(next) -> top.pause().newIntent(next).resume()
                    // clearTop() has already finished or restarted activities when it returns
                    // true.
                    clearTop(next) -> Unit
                    // Every activity finishes and the new one starts alone. The finished ones
                    // leave the stack in a later turn.
                    next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 -> activities.forEach { it.get().finish() }.also { start(next) }
                    else -> start(next, requestCode ?: -1)
                }
            }
            // In a do-while, continue jumps to the condition. A turn that started something
            // therefore skips the cleanup and the sleep, so the new activities run first.
            if (started.isNotEmpty()) continue
            // Each finishing activity is removed and closed, and the activity left on top comes
            // back. For example, if A started B with code 7 and B set a result and finished, A
            // gets onActivityResult(7, …), then restarts and resumes.
            activities.filter { it.get().isFinishing }.forEach {
                activities.remove(it)
                it.close()
                val finished = shadowOf(it.get())
                activities.lastOrNull()?.let { top ->
                    if (top.get().isDestroyed) return@let
                    requestCodes.remove(it.get())?.let { code -> shadowOf(top.get()).callOnActivityResult(code, finished.resultCode, finished.resultIntent) }
                    top.restart().resume()
                }
            }
            // The real-time pause gives background threads time to post their results back.
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper's tasks due in the next [millis] of its clock. A main thread that keeps posting to itself sees the clock move on after a quarter second, as a device's does (its next frame comes). */
    private fun runMainLooper(millis: Long) {
        // Tasks run while the looper has work or a task is due within the window. A next time of 0
        // lies outside 1..end, so an empty queue stops the loop. After 250 ms of real time the
        // loop stops anyway. The clock then jumps to end, 20 ms on, so delayed tasks and paused
        // frames come due.
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        val busyEnd = System.currentTimeMillis() + 250
        while (System.currentTimeMillis() < busyEnd && (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..end)) looper.runOneTask()
        SystemClock.setCurrentTimeMillis(end)
    }

    /** For an intent that clears the stack down to an activity of its class: the activities above it finish, and it gets the intent if single-top, else another starts in its place. */
    private fun clearTop(intent: Intent): Boolean {
        // The topmost instance of the intent's class. Without one, or without CLEAR_TOP, the
        // intent starts normally.
        val target = activities.lastOrNull { it.get().componentName == intent.component }
        if (target == null || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0) return false
        // Only the activities above the target finish. settle() removes them in a later turn.
        activities.takeLastWhile { it !== target }.forEach { it.get().finish() }
        // Without single-top, the target finishes too and a new instance starts on the stack.
        if (singleTop(intent)) target.newIntent(intent) else target.get().finish().also { start(intent) }
        return true
    }

    /** Whether Android hands [intent] to the activity of its class that is on top rather than starting another one. */
    private fun singleTop(intent: Intent) = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
        app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP

    /**
     * A showing popup comes first, then a showing dialog, then the top activity. Only the latest
     * popup and the latest dialog are considered.
     */
    private fun root(): View {
        val popup = shadowOf(app).latestPopupWindow
        if (popup != null && popup.isShowing) return popup.contentView.rootView
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) return dialog.window!!.decorView
        return activities.last().get().window.decorView
    }

    /**
     * Depth-first and lazy, parents before children. An invisible or gone view hides its whole
     * subtree.
     */
    private fun views(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /** The texts of Views, and of Compose's semantics nodes inside a ComposeView. */
    private fun texts(view: View) = views(view).flatMap { v ->
        val own = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: v.contentDescription?.toString()
        // A TextView's own non-blank text, else its content description, plus the merged semantics
        // texts when the view is a Compose root.
        listOfNotNull(own) + composeNodes(v).mapNotNull(::nodeText)
    }.toList()

    /** Compose measures what changed when it draws, and the host draws nothing: it is measured as Compose's tests do. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun composeNodes(view: View) = (view as? ViewRootForTest)?.also { if (it.hasPendingMeasureOrLayout) it.measureAndLayoutForTest() }
        ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    /**
     * The node's texts joined by spaces, else its content description. Blank gives null, which
     * texts() drops.
     */
    private fun nodeText(node: SemanticsNode) =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))
            ?.takeIf { it.isNotBlank() }

    /** Taps [what] once it is shown, as a user waits for it. */
    private fun tap(what: String) {
        // Retries for up to 20 s until something named by what is shown and clicked.
        if (!waitUntil { tapped(what) }) println("no view: $what")
    }

    /**
     * Views come first, and Compose nodes are tried only when no view matches.
     */
    private fun tapped(what: String): Boolean {
        find(what)?.let { view ->
            view.requestFocus()
            // An item that isn't clickable itself goes through performItemClick with its position
            // and id, so the list's item listener runs.
            val list = view.parent as? AdapterView<*> // a list's item is clicked through its list
            if (list == null || view.isClickable) view.performClick() else list.getPositionForView(view).let { list.performItemClick(view, it, list.getItemIdAtPosition(it)) }
            return true
        }
        // invoke gives null only when the node has no click action. Once a clickable node exists
        // it counts as tapped, whatever the action returns.
        val node = composeNode(what)
        return node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() != null
    }

    /** A finger's tap at the centre of the view or Compose node that [what] names, once shown; an AssertionError if it is 0 px, not on the screen, or the touch does not reach it. */
    fun touch(what: String) {
        // Waits up to 20 s for a view with a visible part, or for a clickable Compose node.
        waitUntil { found(what).any { it.getGlobalVisibleRect(Rect()) } || composeNode(what) != null } // as a user waits for it to come onto the screen
        val root = root()
        val view = found(what).firstOrNull { it.getGlobalVisibleRect(Rect()) } ?: find(what) // another page's view of that text may lie beside the screen
        // A Compose node is looked up only when no view matched, and an AssertionError is thrown
        // when neither exists.
        val node = if (view == null) composeNode(what) ?: throw AssertionError("no view: $what") else null
        // The target's place in screen pixels: the view's screen location and size, or the node's
        // window bounds truncated to ints.
        val place = if (view != null) Rect().also { IntArray(2).also(view::getLocationOnScreen).let { (x, y) -> it.set(x, y, x + view.width, y + view.height) } }
            else node!!.boundsInWindow.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
        val metrics = app.resources.displayMetrics
        val origin = IntArray(2).also(root::getLocationOnScreen)
        // getGlobalVisibleRect gives window coordinates, so the visible part is shifted by the
        // root's screen origin. With no visible part it is empty, and any centre check then fails.
        // For a Compose node it stays empty, but it is not checked.
        val shown = Rect().also { if (view?.getGlobalVisibleRect(it) == false) it.setEmpty() else it.offset(origin[0], origin[1]) } // in the window, which may not start at the screen's corner
        // Fails when the place has no area, lies partly outside the display, or, for a view, has
        // its centre outside the visible part. For example, a place of 100,2000–300,2100 on a
        // 1080x1920 display fails.
        if (place.isEmpty || !Rect(0, 0, metrics.widthPixels, metrics.heightPixels).contains(place) || (view != null && !shown.contains(place.centerX(), place.centerY())))
            throw AssertionError("$what is 0 px or off the screen: at $place, shown at $shown, on a screen of ${metrics.widthPixels}x${metrics.heightPixels}")
        // Events go to the root, so screen coordinates become root coordinates: a centre at
        // 540,1200 with an origin of 0,63 becomes 540,1137.
        val (x, y) = (place.exactCenterX() - origin[0]) to (place.exactCenterY() - origin[1])
        val start = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        // Waiting past the tap timeout lets a view that delays its pressed state, such as one
        // inside a scrolling container, show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10L))
        // Pressed anywhere in the view's subtree counts as reached. Compose nodes are not checked.
        val reached = view == null || views(view).any { it.isPressed } // it, or the part of it that takes clicks
        // The touch is completed with ACTION_UP even when it then fails, so no gesture stays open.
        root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        if (!reached) throw AssertionError("a touch at the centre of $what ($place) does not reach it")
    }

    /**
     * A clickable node matches when its merged text equals what, or when one of its text entries
     * does.
     */
    private fun composeNode(what: String) = views(root()).flatMap { composeNodes(it) }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null &&
        (nodeText(node) == what || node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == what }) }

    /** [view]'s class, id, place and size on the screen (px) and text, indented by its depth below [root]. */
    private fun describe(view: View, root: View): String {
        val at = IntArray(2).also(view::getLocationOnScreen)
        // Ids above 0xffffff get a name lookup, and a lookup that throws gives no id. The text is
        // cut to 40 characters.
        val id = if (view.id > 0xffffff) runCatching { " @id/" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { " \"${it.take(40)}\"" } ?: ""
        // Counts the ancestors below root: the root gives 0, its child 1 and its grandchild 2,
        // indented by two spaces per level.
        val depth = generateSequence(view) { it.parent as? View }.takeWhile { it !== root }.count()
        return "  ".repeat(depth) + view.javaClass.simpleName + id + " ${at[0]},${at[1]} ${view.width}x${view.height}" + text
    }

    /** The switch (a Compose toggle) in the row labelled [label]. */
    private fun switchOf(label: String): SemanticsNode? {
        val nodes = views(root()).flatMap { composeNodes(it) }.toList()
        // The row is the first node whose text equals the label. Without one there is no switch.
        val row = nodes.firstOrNull { nodeText(it) == label }?.boundsInRoot ?: return null
        // The switch is the first toggleable node whose vertical centre falls within the row's
        // top-to-bottom span, in root coordinates.
        return nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null && it.boundsInRoot.center.y in row.top..row.bottom }
    }

    private fun toggle(label: String) {
        // Prints "no switch" when the label or its switch is missing, or when the switch has no
        // click action.
        switchOf(label)?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: println("no switch: $label")
    }

    /**
     * False also when no switch is found.
     */
    fun isOn(label: String) = switchOf(label)?.config?.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On

    /**
     * The first match in depth-first order, which may be off the screen. touch() prefers a visible
     * one.
     */
    fun find(what: String): View? = found(what).firstOrNull()

    /** The views that [what] names: with that id, or (their clickable parent) showing that text. */
    private fun found(what: String): Sequence<View> {
        val views = views(root())
        if (what.startsWith("@id/")) {
            // The name is looked up among the program's id resources.
            val id = app.resources.getIdentifier(what.removePrefix("@id/"), "id", app.packageName)
            return views.filter { it.id == id }
        }
        // A TextView matches when one line of its text equals what exactly; otherwise its content
        // description must equal what.
        return views.filter { (it as? TextView)?.text?.lines()?.contains(what) == true || it.contentDescription?.toString() == what }.map { shown ->
            var clickable: View? = shown
            // Climbs to the first clickable ancestor, or to one that is an AdapterView's item.
            // Without one, the text view itself is returned.
            while (clickable != null && !clickable.isClickable && clickable.parent !is AdapterView<*>) clickable = clickable.parent as? View
            clickable ?: shown
        }
    }

    /** Scrolls the first scrollable content (Compose's, else a view's) down by its height. */
    private fun scroll() {
        // Compose content scrolls first, through ScrollBy, by the node's height in pixels.
        val node = views(root()).flatMap { composeNodes(it) }.firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        if (node != null) {
            node.config[SemanticsActions.ScrollBy].action?.invoke(0f, node.size.height.toFloat())
            return
        }
        // Otherwise the first view that can scroll down scrolls by its own height.
        views(root()).firstOrNull { it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height) } ?: println("nothing to scroll")
    }

    /** A finger's drag from right to left across the first content that scrolls sideways (a pager's next page). */
    private fun swipe() {
        // Events go straight to the view, so coordinates are in the view's own frame.
        val view = views(root()).firstOrNull { it.canScrollHorizontally(1) } ?: return println("nothing to swipe")
        val start = SystemClock.uptimeMillis()
        val y = view.height / 2f
        // The finger goes down at 90% of the width and moves 8% per step over ten steps, ending at
        // 10%. The 10 ms between moves gives the pager a velocity.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, view.width * 0.9f, y, 0))
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, view.width * (0.9f - 0.08f * step), y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.width * 0.1f, y, 0))
    }

    /** The keyboard's action key on the focused field, else the filled one (its IME action, else Done). */
    private fun pressEnter() {
        val fields = views(root()).filterIsInstance<EditText>()
        val field = fields.firstOrNull { it.isFocused } ?: fields.firstOrNull { it.text.isNotEmpty() } ?: return println("no field")
        // The field's IME action comes from its options, and Done stands in when they set none.
        field.onEditorAction((field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE)
    }

    private fun typeInto(text: String) {
        val fields = views(root()).filterIsInstance<EditText>()
        // The focused field comes first, else the first empty one.
        val field = fields.firstOrNull { it.isFocused } ?: fields.firstOrNull { it.text.isEmpty() } ?: return println("no field")
        // Focusing the field keeps later "type" and "enter" commands on it.
        field.requestFocus()
        // setText replaces whatever the field held.
        field.setText(text)
    }

    private fun back() {
        val dialog = ShadowDialog.getLatestDialog()
        // A showing dialog gets back first, else the top activity.
        if (dialog != null && dialog.isShowing) dialog.onBackPressed() else activities.last().get().onBackPressed()
    }

    private fun shot(file: File) {
        val view = root()
        // At least 1 px each way, because createBitmap rejects a zero size.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Drawn with the native graphics mode set on the class.
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }

    /**
     * Lets tests run the content server on altered data.
     */
    companion object {
        /** Starts the content server stand-in on a copy of its data that [change] alters, and points the program at it. */
        fun serveChangedData(change: (File) -> Unit): ContentServer {
            // A fresh temporary copy, so the change never touches the shared data directory.
            val data = Files.createTempDirectory("contentserver").toFile()
            File("stubs/contentserver/data").copyRecursively(data)
            change(data)
            // The property is only read while the server starts, and is cleared right after.
            System.setProperty("contentserver.dataDir", data.path)
            // Port 0 takes a free port. The program reads its content address from
            // reader.contentUrl, set to this server's base URL.
            return ContentServer.start(0).also {
                System.clearProperty("contentserver.dataDir")
                System.setProperty("reader.contentUrl", it.baseUrl())
            }
        }

        /** [serveChangedData] with the configuration's text [old] replaced by [new]. */
        fun serveChangedConfiguration(old: String, new: String) = serveChangedData { data ->
            File(data, "configuration.json").apply { writeText(readText().replace(old, new)) }
        }
    }
}
