/*
 * Packs many unrelated zero-argument actions into one lambda class: the integer kind picks a
 * branch of invoke, and that branch casts the three captured values to the types it needs. The
 * branches cover several areas. Some compute an outline, bring-into-view bounds or a Java generic
 * supertype. Others filter certificate chains, settle pending scroll requests, run a layout
 * placement pass, build task and content objects, format a conflict message, or detach view
 * listeners. Side-effect branches return Unit, and the others return the value they build.
 */
package unnamed

import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.NoSuchElementException

/**
 * Zero-argument lambda whose behaviour is selected by [kind]; [first], [second] and [third]
 * hold the captured values of the chosen branch.
 */
class DispatchLambda(val kind: Int, val first: Any?, val second: Any?, val third: Any?) :
    ArityLambda(0), () -> Unit {

    /**
     * Fixes kind to 1, so the captured values line up with the casts in branch 1: the request
     * node, the coordinator and the bounds source.
     */
    constructor(jl: ViewRequestNode, hx: LayoutCoordinator, gy: () -> Unit) : this(1, jl, hx, gy as ArityLambda)

    /**
     * A kind paired with values of the wrong types fails with ClassCastException inside its
     * branch. Any kind outside 0 to 12 falls through to the listener-removal branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            // Builds the shape's outline for the current draw size and layout direction and stores
            // it on the holder.
            0 -> {
                ((first as OutlineHolder).outline) = ((second as ShapedNode).shape.createOutline((third as NodeDrawScope).canvasScope.drawContext.currentSize(), (third as NodeDrawScope).getLayoutDirection(), third as NodeDrawScope))
                Unit
            }
            // Returns null when no bounds resolve. Otherwise it returns the bounds moved against
            // the scroll node's destination offset.
            1 -> {
                val coordinator = second as LayoutCoordinator
                val boundsSource = third as ArityLambda
                val node = first as ViewRequestNode
                val bounds = ViewRequestNode.resolveBounds(node, coordinator, boundsSource as () -> Unit)
                if (bounds != null) {
                    val scrollNode = node.scrollNode
                    // The check rejects a packed viewport size of 0L, which the message ties to
                    // use before the parents are placed.
                    if (PackedSize.equalsPacked(scrollNode.viewportSize, 0L)) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping the sign bit of both packed floats negates the offset.
                    bounds.translate(scrollNode.destinationOffset(bounds, scrollNode.viewportSize) xor -0x7fffffff80000000L)
                } else {
                    null
                }
            }
            // Runs the chain through the cleaner, keyed by the host string in third, only when a
            // cleaner exists. Otherwise it keeps the given list. Each element is then cast to
            // X509Certificate.
            2 -> {
                val cleaner = (first as PinningPolicy).chainCleaner
                val list = second as List<Certificate>
                val certificates = (if (cleaner != null) cleaner.lookupList(third as String, list) else list) as Iterable<Certificate>
                certificates.map { it as X509Certificate }
            }
            3 -> {
                val node = first as ScrollContentNode
                val queue = node.requestQueue
                // Takes requests from the end of the queue, so the newest is handled first. Each
                // request whose bounds are null or fully visible is resumed with success. The loop
                // stops at the first request that is not fully visible. For example, with queue
                // [A, B, C], where C is visible and B is not, C is resumed and A and B stay
                // queued.
                while (queue.requests.isNotEmpty()) {
                    val requests = queue.requests
                    if (requests.isEmpty()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val last = requests.size - 1
                    val bounds = (requests.items[last] as PendingRequest).boundsSource.invoke() as Bounds?
                    if (if (bounds == null) false else !node.isFullyVisible(bounds, node.viewportSize)) {
                        break
                    }
                    (requests.removeAt(requests.size - 1) as PendingRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking is switched off once the focused child's bounds become fully
                // visible. While they are not, it stays on.
                if (node.trackingFocused) {
                    val focused = node.focusedChildBounds()
                    if (focused != null && node.isFullyVisible(focused, node.viewportSize)) {
                        node.trackingFocused = false
                    }
                }
                // The computed delta is published through the shared float holder in second.
                val delta = ScrollContentNode.scrollDelta(node, third as ScrollSpec)
                (second as FloatHolder).value = delta
                Unit
            }
            4 -> {
                // The parse format comes from the job's base settings, which must be ParseOptions.
                val format = ((third as ParseJob).settings.base as ParseOptions).format
                val stream = second as ByteArrayInputStream
                (first as StreamParser).parse(stream, format)
            }
            5 -> {
                // Only a class classifier with a Java class can be matched. Every other classifier
                // raises ReflectionError.
                val classifier = (first as TypeHandle).kotlinType().classifier()
                if (classifier !is ClassSymbol) {
                    throw ReflectionError("Supertype not a class: $classifier")
                }
                val superClass = ReflectionUtil.toJavaClass(classifier)
                val owner = second as TypeDescription
                if (superClass == null) {
                    throw ReflectionError("Unsupported superclass of $owner: $classifier")
                }
                val handle = third as ClassHandle
                val isDirectSuperclass = handle.jClass.superclass == superClass
                val jClass = handle.jClass
                val genericSuperclass: Type
                // A direct superclass uses genericSuperclass. An interface is found by its index
                // in interfaces and read from genericInterfaces at the same index, because Java
                // reflection lists both arrays in declaration order.
                if (isDirectSuperclass) {
                    genericSuperclass = jClass.genericSuperclass
                } else {
                    val index = jClass.interfaces.indexOf(superClass)
                    if (index < 0) {
                        throw ReflectionError("No superclass of $owner in Java reflection for $classifier")
                    }
                    genericSuperclass = jClass.genericInterfaces[index]
                }
                genericSuperclass
            }
            6 -> {
                // A placement pass runs in three stages. First it snapshots and resets each
                // child's place order and alignment usage. Then it places the children. Finally it
                // compares the orders to find children that were dropped from placement.
                val delegate = first as PassDelegate
                val tracker = delegate.tracker
                tracker.nextPlaceOrder = 0
                val children = tracker.node.childVector()
                for (index in 0 until children.size) {
                    val child = (children.items[index] as TreeNode).layoutTracker.passDelegate!!
                    child.previousPlaceOrder = child.placeOrder
                    // Any child that placeChildren does not place keeps the Int.MAX_VALUE
                    // sentinel, and the check after placement depends on that.
                    child.placeOrder = Int.MAX_VALUE
                    // Usage counted as in-layout-block from the last pass is cleared, so this pass
                    // sets it afresh.
                    if (child.parentUsage == UsageByParentKind.InLayoutBlock) {
                        child.parentUsage = UsageByParentKind.NotUsed
                    }
                }
                val ownTracker = delegate.tracker
                val ownChildren = ownTracker.node.childVector()
                for (index in 0 until ownChildren.size) {
                    val child = (ownChildren.items[index] as TreeNode).layoutTracker.passDelegate!!
                    child.alignment.usedInLayout = false
                }
                val lookahead = delegate.coordinator().lookahead
                val otherTracker = third as LayoutTracker
                // With a lookahead present, the children's lookahead delegates carry the
                // placingForAlignment flag only while placeChildren runs.
                if (lookahead != null) {
                    val placing = lookahead.placingForAlignment
                    val list = otherTracker.node.childList() as ChildList
                    val count = list.vector.size
                    for (index in 0 until count) {
                        ((list.get(index) as TreeNode).nodeChain.innerCoordinator as LayoutCoordinator).lookaheadDelegate()?.placingForAlignment = placing
                    }
                }
                (second as MeasureOwner).measureResult().placeChildren()
                // The lookahead is read again here instead of reusing the earlier value, and the
                // children's flags are reset to false.
                if (delegate.coordinator().lookahead != null) {
                    val list = otherTracker.node.childList() as ChildList
                    val count = list.vector.size
                    for (index in 0 until count) {
                        ((list.get(index) as TreeNode).nodeChain.innerCoordinator as LayoutCoordinator).lookaheadDelegate()?.placingForAlignment = false
                    }
                }
                val ownNode = ownTracker.node
                val placedChildren = ownNode.childVector()
                for (index in 0 until placedChildren.size) {
                    val child = (placedChildren.items[index] as TreeNode).layoutTracker.passDelegate!!
                    val previous = child.previousPlaceOrder
                    val current = child.placeOrder
                    // Children that were placed before but not in this pass are marked as not placed.
                    if (previous != current && current == Int.MAX_VALUE) {
                        child.markNotPlaced()
                    }
                }
                val finishedChildren = ownNode.childVector()
                // Copying usedInLayout into previouslyUsedInLayout lets the next pass compare
                // against this one.
                for (index in 0 until finishedChildren.size) {
                    val child = (finishedChildren.items[index] as TreeNode).layoutTracker.passDelegate!!
                    val alignment = child.alignment
                    alignment.previouslyUsedInLayout = alignment.usedInLayout
                }
                Unit
            }
            7 -> {
                // The StageTask is bound to the delegate unwrapped from the stage's source.
                val stage = first as PipelineStage
                val source = (stage.config.source as SourceWrapper).delegate
                val task = StageTask(stage, second as StageInput, third as StageContext)
                BoundTask(source, task)
            }
            // Reads the current values of both states. third is invoked, and its Number result is
            // truncated to Int, so 3.7 becomes 3.
            8 -> IndexedContent((first as ValueState).value as ContentBlock, (second as ValueState).value as KeyMapper, ((third as () -> Unit).invoke() as Number).toInt())
            9 -> {
                // The binding pairs the list's current size spec with the same item source given
                // to the scope.
                val value = (first as LazyRef).value as ItemSource
                val state = second as ListState
                val binding = ItemBinding(state.layoutInfo.sizeState.value as SizeSpec, value)
                ItemScope(state, value, third as ItemParams, binding)
            }
            10 -> {
                // Draws the coordinator's contents onto the given canvas with the given layer.
                val shared = LayoutCoordinator.shared
                (first as LayoutCoordinator).drawContents(second as DrawCanvas, third as DrawLayer)
                Unit
            }
            // first is joined through string concatenation, so a null value shows as "null".
            11 -> "Attempting to assign conflicting values '"+first+"' and '"+(second as String) +"' to field '"+((third as FieldBinding).descriptor as FieldInfo).name+'\''
            12 -> {
                // The !! throws NullPointerException when the policy has no cleaner. Unlike kind
                // 2, this branch has no fallback to the raw chain.
                val context = (first as PinningPolicy).chainCleaner!!
                val exampleBytes = (second as HandshakeInfo).peerCertificates()
                // The chain is cleaned using the endpoint URL's host.
                context.lookupList((third as Endpoint).url.host, exampleBytes)
            }
            else -> {
                // Detaches the attach-state listener from the view. It also removes the container
                // listener from the registry holder for that same view.
                val view: View = first as AbstractComposeView
                view.removeOnAttachStateChangeListener(second as AttachListener)
                val holderKey = ListenerRegistry.holderKey
                val listener = third as ContainerListener
                ListenerRegistry.holderFor(view).listeners.remove(listener)
                Unit
            }
        }
    }
}
