/*
 * Collects unrelated static helpers in one abstract class: coroutine starting, blocking and
 * context switching; Kotlin-reflection support that unboxes inline-class values; type-checker
 * searches over supertypes; unsigned decimal parsing; float packing; Android drawable, view-tag
 * and process-name lookups; and Compose functions that emit a Glide image node. The mutable state
 * these methods touch is the cached process name and pid and the volatile glideAvailable flag.
 * unboxInlineValue chains getInlineType, toJavaClassSafe, toJavaClass and getUnboxMethod;
 * glideImage hands work to placeholderImage or emptyLayout; dfs and dfsAny share dfsVisit; several
 * methods pass failures on unchanged through rethrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.bumptech.glide.integration.compose.GlideNodeElement;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public abstract class FrameworkUtils {
    /**
     * Cached result of getProcessName; null means not yet resolved, so a failed /proc read is
     * tried again on the next call.
     */
    public static String processName;
    /**
     * Cached pid, used only below API 28; 0 means it has not yet been read from
     * android.os.Process.myPid().
     */
    public static int processId;

    /**
     * Types accepted by isBundleSafe; its loop runs to the literal 7, so adding or removing an
     * entry here needs that bound changed with it.
     */
    public static final Class[] bundleSafeClasses = {Serializable.class, Parcelable.class, String.class, SparseArray.class, Binder.class, Size.class, SizeF.class};

    /**
     * Nothing is a subtype of everything, so it returns true first; a nullable subtype returns
     * false; otherwise the result is whether subType's constructor equals superType.
     */
    public static boolean isSubtypeOf(TypeCheckerState ctx, SimpleTypeMarker subType, TypeConstructorMarker superType) {
        TypeSystemContext typeContext = ctx.typeSystemContext;
        if (typeContext.isNothing(subType)) {
            return true;
        }
        if (typeContext.isMarkedNullable(subType)) {
            return false;
        }
        if (ctx.stubTypeEqualsToAnything) {
            typeContext.isStubType(subType);
        }
        return typeContext.areEqualTypeConstructors(typeContext.typeConstructor(subType), superType);
    }

    /**
     * True when bits 32 to 39 of packed are all zero; values built by packFloatLong with 1L<<32 as
     * typeBits have bit 32 set, so they return false.
     */
    public static final boolean hasNoHighBits(long packed) {
        TextUnitType[] types = TextUnitTypes.VALUES;
        return (packed & 0xff00000000L) == 0L;
    }

    /**
     * The same task is passed both as receiver and as completion to
     * CoroutineHelpers.createCoroutine, and the resulting continuation is stored on it before it
     * is returned.
     */
    public static DeferredTask newDeferredTask(SuspendBlock latch) {
        DeferredTask task = new DeferredTask();
        task.continuation = CoroutineHelpers.createCoroutine(latch, task, task);
        return task;
    }

    /**
     * A lazy start gets a LazyStandaloneCoroutine that keeps latch, other modes a plain
     * StandaloneCoroutine; coroutineStart.invoke then applies the start mode, and the coroutine is
     * returned as the job handle.
     */
    public static final StandaloneCoroutine startCoroutine(CoroutineScope scope, CoroutineContext context, CoroutineStart coroutineStart, SuspendBlock latch) {
        CoroutineContext newCoroutineContext = ContextUtils.newCoroutineContext(scope, context);
        StandaloneCoroutine coroutine = coroutineStart.isLazy() ?
                new LazyStandaloneCoroutine(newCoroutineContext, latch) : new StandaloneCoroutine(newCoroutineContext, true, true);
        coroutineStart.invoke(latch, coroutine, coroutine);
        return coroutine;
    }

    /**
     * Default-argument bridge: bit 0 of num swaps context for EmptyCoroutineContext and bit 1
     * swaps coroutineStart for DEFAULT, so num 3 ignores both passed values.
     */
    public static StandaloneCoroutine startCoroutineDefault(CoroutineScope scope, CoroutineContext context, CoroutineStart coroutineStart, SuspendBlock latch, int num) {
        return startCoroutine(scope, (num & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (num & 2) != 0 ? CoroutineStart.DEFAULT : coroutineStart, latch);
    }

    /**
     * Linear interpolation: fraction 0 gives a, 1 gives b, and values outside 0..1 extrapolate;
     * e.g. a 10, b 20, fraction 0.25 gives 0.25*20 + 0.75*10 = 12.5.
     */
    public static final float lerp(float a, float b, float fraction) {
        return fraction * b + (1 - fraction) * a;
    }

    public abstract void applyAlpha(Object drawableCompat, float alpha);

    /**
     * A non-null theme is applied through a wrapper context whose override configuration comes
     * from the theme's resources, so the drawable resolves against that theme; a null theme uses
     * context as given.
     */
    public static Drawable getThemedDrawable(Context context, int id, Resources.Theme theme) {
        if (theme != null) {
            ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
            wrapper.theme = theme;
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return getDrawableCompat(context, id);
    }

    public static Drawable getDrawableCompat(Context context, int id) {
        return DrawableManager.get().getDrawable(context, id);
    }

    public abstract float getFloatValue(Object name);

    public abstract List lookupList(String pontificate, List pontification);

    /**
     * Tries the themed compat lookup first while glideAvailable is true, and otherwise falls back
     * to a Resources lookup with an explicit theme.
     */
    public static Drawable loadDrawable(Context hostContext, Context context, int id, Resources.Theme theme) {
        if (glideAvailable) {
            try {
                return FrameworkUtils.getThemedDrawable(context, id, theme);
            } catch (NoClassDefFoundError e) {
                // A missing class clears the flag for the whole process, so every later call goes
                // straight to the Resources path.
                glideAvailable = false;
            } catch (IllegalStateException e) {
                // Rethrown when both contexts share a package name; a drawable from another
                // package is loaded through ContextCompatHelper instead.
                if (hostContext.getPackageName().equals(context.getPackageName())) {
                    throw e;
                } else {
                    return ContextCompatHelper.getDrawable(context, id);
                }
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // Reached after a NoClassDefFoundError or a Resources.NotFoundException, or with the flag
        // already false; a null theme is replaced by the context's own theme before the lookup.
        if (theme == null) {
            theme = context.getTheme();
        }
        Resources resources = context.getResources();
        ThreadLocal typedValues = TypedValueCache.TEMP;
        return ResourcesCompatHelper.getDrawable(resources, id, theme);
    }

    /**
     * Volatile so a failure seen on one thread stops other threads from using the compat path;
     * code here only moves it from true to false.
     */
    public static volatile boolean glideAvailable = true;

    /**
     * Stores the owner as a view tag under the shared key so code walking the view tree can find
     * it; a null owner overwrites the tag with null.
     */
    public static final void setOnBackPressedDispatcherOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTreeTags.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner);
    }

    /**
     * The observer scope is created once and cached on the node, so later calls reuse it; the node
     * must also be an ObserverModifierNode or the cast throws.
     */
    public static final void observeReads(ModifierNode node, NullaryFunction block) {
        ObserverNodeOwnerScope scope = node.ownerScope;
        if (scope == null) {
            scope = new ObserverNodeOwnerScope((ObserverModifierNode) node);
            node.ownerScope = scope;
        }
        // Reads made inside block are tracked under that scope, and a later change to them is
        // reported through ON_OBSERVE_READS_CHANGED.
        CoroutineHelpers.requireOwner(node).getSnapshotObserver().observeReads(scope, LambdaSwitch.ON_OBSERVE_READS_CHANGED, block);
    }

    /**
     * Runs block while holding the calling thread, pumping an event loop and parking until the
     * coroutine finishes, then returns its value or throws its failure.
     */
    public static final Object runBlocking(CoroutineContext context, SuspendBlock block) {
        try {
            Thread thread = Thread.currentThread();
            SharedSingletons interceptorKey = SharedSingletons.INTERCEPTOR_KEY;
            // With no interceptor the thread's event loop is added to the context; with one, the
            // thread-local loop is read as is and may be null, in which case the wait below only
            // parks.
            ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(interceptorKey);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            EventLoop eventLoop;
            CoroutineContext newContext;
            if (interceptor == null) {
                eventLoop = ThreadLocalEventLoop.currentEventLoop();
                // If folding still leaves no interceptor and the context is not the default
                // dispatcher itself, Dispatchers.DEFAULT is added so the coroutine has somewhere
                // to dispatch.
                newContext = ContextUtils.foldCopies(emptyContext, context.plus(eventLoop), true);
                CoroutineDispatcher defaultDispatcher = Dispatchers.DEFAULT;
                if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            } else {
                if (interceptor instanceof EventLoop) {
                    EventLoop interceptorLoop = (EventLoop) interceptor;
                }
                eventLoop = (EventLoop) ThreadLocalEventLoop.LOCAL_EVENT_LOOP.get();
                newContext = ContextUtils.foldCopies(emptyContext, context, true);
                CoroutineDispatcher defaultDispatcher = Dispatchers.DEFAULT;
                if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            }
            BlockingCoroutine coroutine = new BlockingCoroutine(newContext, thread, eventLoop);
            CoroutineStart.DEFAULT.invoke(block, coroutine, coroutine);
            EventLoop loop = coroutine.eventLoop;
            // The use count is raised before waiting and lowered in the finally block, so the loop
            // is held for the whole wait even when it ends by interruption.
            if (loop != null) {
                int flags = EventLoop.FLAGS;
                loop.incrementUseCount(false);
            }
            awaiting: {
                try {
                    // Runs queued events on this thread and parks until the coroutine is no longer incomplete.
                    while (!Thread.interrupted()) {
                        // processNextEvent returns how long to park before the next queued event;
                        // with no loop the park is for Long.MAX_VALUE nanoseconds, so only an
                        // unpark, an interrupt or a spurious wakeup ends it.
                        long parkNanos = loop != null ? loop.processNextEvent() : Long.MAX_VALUE;
                        // The state is checked after running an event and before parking, so a
                        // completion caused by that event does not leave the thread parked.
                        if (!(coroutine.getState() instanceof IncompleteState)) {
                            break awaiting;
                        }
                        LockSupport.parkNanos(coroutine, parkNanos);
                    }
                    // Reached only on interruption: Thread.interrupted has already cleared the
                    // flag, and the coroutine is cancelled with the same exception that is then
                    // thrown.
                    InterruptedException interrupted = new InterruptedException();
                    coroutine.cancelCoroutine(interrupted);
                    throw interrupted;
                } finally {
                    if (loop != null) {
                        int flags = EventLoop.FLAGS;
                        loop.decrementUseCount(false);
                    }
                }
            }
            // A failed coroutine leaves a CompletedExceptionally state whose cause is thrown; any
            // other unboxed state is the block's result.
            Object state = JobHelpers.unboxState(coroutine.getState());
            CompletedExceptionally failure;
            if (state instanceof CompletedExceptionally) {
                failure = (CompletedExceptionally) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.cause;
            }
            return state;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape unchanged without being declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Passes an empty context, so the overload supplies the thread's event loop and the default
     * dispatcher.
     */
    public static Object runBlocking(SuspendBlock block) {
        return runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Only inline classes map to a Java class here; any other descriptor returns null, while an
     * inline class whose Java class cannot be resolved throws ReflectionInternalError.
     */
    public static final Class toJavaClass(DeclarationDescriptor descriptor) {
        if (descriptor instanceof ClassDescriptor && InlineClassUtils.isInlineClass(descriptor)) {
            Class javaClass = ReflectionUtils.toJavaClass((ClassDescriptor) descriptor);
            if (javaClass == null) {
                throw new ReflectionInternalError("Class object for the class " + ((ClassDescriptor) descriptor).getName() + " cannot be found (classId=" + DescriptorUtils.getClassId((ClassifierDescriptor) descriptor) + ")");
            }
            return javaClass;
        }
        return null;
    }

    /**
     * A non-null inline type returns its class; a nullable one keeps the class only when the
     * underlying type is neither nullable nor primitive, e.g. a nullable wrapper of String keeps
     * it, a nullable wrapper of Int gives null.
     */
    public static final Class toJavaClassSafe(KotlinType type) {
        Class<?> javaClass;
        Intrinsics.checkNotNullParameter(type, "<this>");
        Class inlineClass = toJavaClass(type.getConstructor().getDeclarationDescriptor());
        if (inlineClass == null) {
            javaClass = null;
        } else if (TypeUtils.isNullableType(type)) {
            SimpleType underlyingType = InlineClassUtils.unsubstitutedUnderlyingType(type);
            if (underlyingType == null) {
                return null;
            }
            if (TypeUtils.isNullableType(underlyingType) || PrimitiveTypes.isPrimitiveType(underlyingType)) {
                javaClass = null;
            } else {
                javaClass = inlineClass;
            }
        } else {
            return inlineClass;
        }
        return javaClass;
    }

    /**
     * Parses an unsigned 32-bit decimal into an int whose bits are read as unsigned, so
     * "4294967295" comes back holding -1.
     */
    public static final UIntValue parseIntOrNull(String str) {
        RadixUtils.checkRadix(10);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char firstChar = str.charAt(0);
        int index;
        // A first character below '0' must be a '+' followed by more text, so "+" and "-5" give
        // null; other non-digits fail at Character.digit.
        if (Intrinsics.compare(firstChar, 48) < 0) {
            index = 1;
            if (length == 1 || firstChar != '+') {
                return null;
            }
        } else {
            index = 0;
        }
        // Cheap starting bound; once result passes it, the bound is replaced a single time by the
        // exact limit below and the check is repeated.
        int limit = 119304647;
        for (; index < length; index++) {
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            // Unsigned comparisons are done by flipping the sign bit.
            int unsignedResult = result ^ 0x80000000;
            if (Integer.compare(unsignedResult, limit ^ 0x80000000) > 0) {
                if (limit != 119304647) {
                    return null;
                }
                // (2^32 − 1) / 10 = 429496729, the largest value that can be multiplied by ten and
                // stay inside the unsigned range.
                limit = (int) ((-1 & 0xffffffffL) / (10 & 0xffffffffL));
                if (Integer.compare(unsignedResult, limit ^ 0x80000000) > 0) {
                    return null;
                }
            }
            // The last digit can still wrap: for "4294967296", 429496729 * 10 = 4294967290 fits,
            // but adding 6 wraps to 0, which compares below shifted and yields null; "4294967295"
            // ends with all bits set and is accepted.
            int shifted = result * 10;
            result = shifted + digit;
            if (Integer.compare(result ^ 0x80000000, shifted ^ 0x80000000) < 0) {
                return null;
            }
        }
        return new UIntValue(result);
    }

    /**
     * Same scheme as parseIntOrNull for 64 bits: optional leading '+', digits only, and null on
     * empty input, a bad character or unsigned overflow.
     */
    public static final ULongValue parseLongOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        RadixUtils.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            char firstChar = str.charAt(0);
            int comparison = Intrinsics.compare(firstChar, 48);
            int roundUp = 1;
            int index;
            if (comparison < 0) {
                if (length == 1 || firstChar != '+') {
                    return null;
                }
                index = 1;
            } else {
                index = 0;
            }
            long radix = 10;
            long result = 0L;
            // Cheap starting bound; crossing it triggers a one-time computation of the exact limit
            // below.
            long limit = 512409557603043100L;
            while (true) {
                if (index >= length) {
                    // Reaching the end of the input returns the value; every break falls through
                    // to the null at the end.
                    return new ULongValue(result);
                }
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    break;
                }
                long unsignedResult = result ^ 0x8000000000000000L;
                if (Long.compare(unsignedResult, limit ^ 0x8000000000000000L) > 0) {
                    if (limit != 512409557603043100L) {
                        break;
                    }
                    if (radix < 0L) {
                        if (Long.MAX_VALUE < (radix ^ 0x8000000000000000L)) {
                            limit = 0L;
                        } else {
                            limit = 1L;
                        }
                    } else {
                        // Unsigned (2^64 − 1) / radix: Long.MAX_VALUE / 10 shifted left once is
                        // 1844674407370955160; the remainder 18446744073709551615 −
                        // 18446744073709551600 = 15 is not below 10, so roundUp stays 1 and the
                        // limit is 1844674407370955161.
                        long quotient = Long.MAX_VALUE / radix << 1;
                        if ((-1L - quotient * radix ^ 0x8000000000000000L) < (radix ^ 0x8000000000000000L)) {
                            roundUp = 0;
                        }
                        limit = quotient + roundUp;
                    }
                    if (Long.compare(unsignedResult, limit ^ 0x8000000000000000L) > 0) {
                        break;
                    }
                }
                // As in the 32-bit version, a final digit that wraps past 2^64 − 1 makes result
                // compare below shifted and ends with null.
                long shifted = result * radix;
                result = (digit & 0xffffffffL) + shifted;
                if (Long.compare(result ^ 0x8000000000000000L, shifted ^ 0x8000000000000000L) < 0) {
                    break;
                }
                index++;
                roundUp = 1;
            }
        }
        return null;
    }

    // Removes doubled spacing where a group or separator meets a neighbouring spacing segment.
    public static void fixBoundaries(Segment[] charactersTypes, boolean includeEdges) {
        // Works left to right and writes replacements back into the array, so a neighbour trimmed
        // at step i is what step i + 1 reads as current.
        int length = charactersTypes.length;
        for (int i = 0; i < length; i++) {
            Segment current = charactersTypes[i];
            Segment previous = i > 0 ? charactersTypes[i - 1] : null;
            Segment next = i < length - 1 ? charactersTypes[i + 1] : null;
            SpacingSegment previousSpacing = previous instanceof SpacingSegment ? (SpacingSegment) previous : null;
            SpacingSegment nextSpacing = next instanceof SpacingSegment ? (SpacingSegment) next : null;
            boolean openAfter = true;
            // A side counts as open when it is the array edge with includeEdges set, or when the
            // neighbour is a SpacingSegment whose touching side is not -1, the value treated here
            // as no spacing.
            boolean openBefore = (previous == null && includeEdges) || (previousSpacing != null && previousSpacing.trailing != -1);
            // openAfter stays true only when next is missing with includeEdges set, or is a
            // SpacingSegment whose leading side is not -1.
            if ((next != null || !includeEdges) && (nextSpacing == null || nextSpacing.leading == -1)) {
                openAfter = false;
            }
            if (current instanceof GroupSegment) {
                GroupSegment group = (GroupSegment) current;
                // When the group's first child has leading spacing and meets open spacing before
                // it, the neighbour loses its trailing side and the child its leading side; a
                // non-null previous here is always a SpacingSegment, since openBefore requires it.
                if (openBefore && group.children.length != 0 && (group.children[0] instanceof SpacingSegment) && ((SpacingSegment) group.children[0]).leading != -1) {
                    if (previous != null) {
                        charactersTypes[i - 1] = previousSpacing.withoutTrailing();
                    }
                    group.children[0] = ((SpacingSegment) group.children[0]).withoutLeading();
                }
                // Mirror case at the end: a last child with trailing spacing loses it, and the
                // following spacing segment loses its leading side; with openAfter true, a
                // non-null next is always a SpacingSegment.
                if (openAfter) {
                    Segment[] children = group.children;
                    int last = children.length - 1;
                    if (children.length != 0 && children[last] instanceof SpacingSegment && ((SpacingSegment) children[last]).trailing != -1) {
                        children[last] = ((SpacingSegment) children[last]).withoutTrailing();
                        if (next != null) {
                            charactersTypes[i + 1] = nextSpacing.withoutLeading();
                        }
                    }
                }
            } else if (current instanceof SeparatorSegment) {
                // A separator trims its neighbours only when both sides are open, e.g. [spacing,
                // separator, spacing] becomes spacing without trailing, separator, spacing without
                // leading.
                if (openBefore && openAfter) {
                    if (previous != null) {
                        charactersTypes[i - 1] = previousSpacing.withoutTrailing();
                    }
                    if (next != null) {
                        charactersTypes[i + 1] = nextSpacing.withoutLeading();
                    }
                }
            }
        }
    }

    /**
     * Runs block in the caller's context merged with context and returns its value, or
     * COROUTINE_SUSPENDED when the caller has to wait to be resumed.
     */
    public static final Object withContext(CoroutineContext context, SuspendBlock block, Continuation continuation) {
        try {
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext;
            // Plain plus is enough when no element needs copying; otherwise foldCopies merges the
            // copyable elements into the old context.
            if (!(Boolean) context.fold(Boolean.FALSE, BiLambda.HAS_COPYABLE_ELEMENTS)) {
                newContext = oldContext.plus(context);
            } else {
                newContext = ContextUtils.foldCopies(oldContext, context, false);
            }
            JobHelpers.ensureActive(newContext);
            Object result;
            // An unchanged context runs the block at once on this thread inside a ScopeCoroutine.
            if (newContext == oldContext) {
                ScopeCoroutine coroutine = new ScopeCoroutine(continuation, newContext);
                result = Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block);
            } else {
                SharedSingletons interceptorKey = SharedSingletons.INTERCEPTOR_KEY;
                // A different interceptor means the block has to be dispatched, so it is started
                // cancellably in a DispatchedCoroutine and the race with its completion is settled
                // through DECISION.
                if (!Intrinsics.areEqual(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
                    DispatchedCoroutine coroutine = new DispatchedCoroutine(continuation, newContext);
                    Cancellable.startCoroutineCancellable(block, coroutine, coroutine);
                    AtomicIntegerFieldUpdater decision;
                    do {
                        decision = DispatchedCoroutine.DECISION;
                        // Value 2 is read as finished, so the state is returned or its failure
                        // thrown without suspending; any other non-zero value throws; winning the
                        // 0-to-1 swap records suspension and the caller gets COROUTINE_SUSPENDED.
                        int value = decision.get(coroutine);
                        if (value != 0) {
                            if (value != 2) {
                                throw new IllegalStateException("Already suspended");
                            }
                            result = JobHelpers.unboxState(coroutine.getState());
                            if (result instanceof CompletedExceptionally) {
                                throw ((CompletedExceptionally) result).cause;
                            }
                            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                            return result;
                        }
                    } while (!decision.compareAndSet(coroutine, 0, 1));
                    result = CoroutineSingletons.COROUTINE_SUSPENDED;
                } else {
                    // Same interceptor but other elements differ: the block runs here
                    // undispatched, with the thread context switched to the new one and restored
                    // in finally even if the block throws.
                    UndispatchedCoroutine coroutine = new UndispatchedCoroutine(continuation, newContext);
                    CoroutineContext coroutineContext = coroutine.context;
                    Object oldValue = ThreadContexts.updateThreadContext(coroutineContext, null);
                    try {
                        result = Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block);
                    } finally {
                        ThreadContexts.restoreThreadContext(coroutineContext, oldValue);
                    }
                }
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static volatile SharedHolder holder;
    public static SharedState sharedState;

    /**
     * Resolves the process name once and caches it; from API 28 the platform call is used, earlier
     * versions read the /proc cmdline entry of the pid.
     */
    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                int pid = processId;
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                    processId = pid;
                }
                String name = null;
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        String path = "/proc/" + pid + "/cmdline";
                        // Disk reads are allowed only while the file is opened, and the caller's
                        // StrictMode policy is restored even if opening fails.
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(policy);
                        }
                        String readLine = reader.readLine();
                        ContextUtils.checkNotNull(readLine);
                        // trim drops leading and trailing characters at or below U+0020, NUL
                        // included.
                        name = readLine.trim();
                    } catch (IOException ignored) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                // After an IOException or with a non-positive pid, name stays null, so processName
                // stays null and the next call tries again.
                processName = name;
            }
        }
        return processName;
    }

    public static final IndexedFactory defaultFactory = new IndexedFactory(27);
    public static final EventConverter emptyHolder = new EventConverter();
    /**
     * Shared zero-length array, so callers can reuse one empty stack trace instead of allocating
     * new ones.
     */
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    /**
     * Narrows to float first, so any precision beyond float is lost before packing.
     */
    public static final long doubleToPackedLong(double value) {
        return packFloatLong((float) value, 4294967296L);
    }

    public static final long intToPackedLong(int i) {
        return packFloatLong(i, 4294967296L);
    }

    /**
     * Upper 32 bits hold typeBits and lower 32 the raw float bits; the 0xFFFFFFFF mask stops a
     * negative float's sign spreading into the upper half, e.g. intToPackedLong(2) gives
     * 0x1_4000_0000 since 2.0f is 0x40000000.
     */
    public static final long packFloatLong(float value, long typeBits) {
        long packed = typeBits | (Float.floatToIntBits(value) & 4294967295L);
        TextUnitType[] types = TextUnitTypes.VALUES;
        return packed;
    }

    /**
     * Looks up the declared, possibly non-public, unbox-impl method of cls; a missing method
     * becomes ReflectionInternalError naming the class and the descriptor being called.
     */
    public static final Method getUnboxMethod(Class<?> cls, CallableMemberDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        try {
            Method declaredMethod = cls.getDeclaredMethod("unbox-impl");
            Intrinsics.checkNotNullExpressionValue(declaredMethod, "{\n        getDeclaredMet\u2026LINE_CLASS_MEMBERS)\n    }");
            return declaredMethod;
        } catch (NoSuchMethodException e) {
            throw new ReflectionInternalError("No unbox method found in inline class: " + cls + " (calling " + descriptor + ')');
        }
    }

    // Initial estimate from the float's bit pattern, refined by two Newton steps.
    public static final float cubeRoot(float f) {
        // Each step is x − (x − f/x²)/3, Newton's update for x³ = f: at x = 2 and f = 8 it gives 2
        // − (2 − 8/4)/3 = 2, so the exact root is a fixed point.
        float intBitsToFloat = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(f) & 0x1ffffffffL) / 3) + 709952852);
        float estimate = intBitsToFloat - ((intBitsToFloat - (f / (intBitsToFloat * intBitsToFloat))) * 0.33333334f);
        return estimate - ((estimate - (f / (estimate * estimate))) * 0.33333334f);
    }

    /**
     * Visits each start node in order with one shared visited registry, so nodes reachable from
     * several starts are handled once, then returns the handler's result.
     */
    public static Object dfs(Collection nodes, Neighbors neighbors, NodeHandler handler) {
        ListenerRegistry visited = new ListenerRegistry(1);
        Iterator nodeIterator = nodes.iterator();
        while (true) {
            if (!nodeIterator.hasNext()) {
                return handler.result();
            }
            dfsVisit(nodeIterator.next(), neighbors, visited, handler);
        }
    }

    public static void dfsVisit(Object current, Neighbors neighbors, ListenerRegistry visited, NodeHandler handler) {
        // A null node throws IllegalArgumentException; both switches select on 22, so the message
        // names parameter 'current' of doDfs.
        if (current == null) {
            Object[] args = new Object[3];
            switch (22) {
                case 1:
                case 5:
                case 8:
                case 11:
                case 15:
                case 18:
                case 21:
                case 23:
                    args[0] = "neighbors";
                    break;
                case 2:
                case 12:
                case 16:
                case 19:
                case 24:
                    args[0] = "visited";
                    break;
                case 3:
                case 6:
                case 13:
                case 25:
                    args[0] = "handler";
                    break;
                case 9:
                    args[0] = "predicate";
                    break;
                case 10:
                case 14:
                    args[0] = "node";
                    break;
                case 22:
                    args[0] = "current";
                    break;
                default:
                    args[0] = "nodes";
                    break;
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/utils/DFS";
            switch (22) {
                case 7:
                case 8:
                case 9:
                    args[2] = "ifAny";
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    args[2] = "dfsFromNode";
                    break;
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    args[2] = "topologicalOrder";
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                    args[2] = "doDfs";
                    break;
                default:
                    args[2] = "dfs";
                    break;
            }
            String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
            throw new IllegalArgumentException(message);
        }
        // A node is expanded only when adding it to visited reports it as new and beforeChildren
        // returns true; afterChildren then runs after all its neighbours, in post-order, and is
        // skipped when beforeChildren returned false.
        if (visited.listeners.add(current) && handler.beforeChildren(current)) {
            Iterator neighborIterator = neighbors.getNeighbors(current).iterator();
            while (neighborIterator.hasNext()) {
                dfsVisit(neighborIterator.next(), neighbors, visited, handler);
            }
            handler.afterChildren(current);
        }
    }

    /**
     * Bit 0 of i swaps view for DescriptorKindFilter.ALL; the name filter passed on is
     * LambdaSwitch.CASE_0.
     */
    public static Collection collectItems(MemberScope scope, DescriptorKindFilter view, int i) {
        DescriptorKindFilter filter = (i & 1) != 0 ? DescriptorKindFilter.ALL : view;
        ScopeFilters.INSTANCE.getClass();
        return scope.getContributedDescriptors(filter, LambdaSwitch.CASE_0);
    }

    /**
     * Searches the graph from nodes with an AnyMatchHandler built on predicate and a one-element
     * flag array, returning the handler's result as a Boolean.
     */
    public static Boolean dfsAny(Collection nodes, Neighbors neighbors, UnaryFunction predicate) {
        boolean[] found = new boolean[1];
        return (Boolean) dfs(nodes, neighbors, new AnyMatchHandler(predicate, found, 0));
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, is thrown as is; the
     * RuntimeException return type only lets callers write throw rethrow(e) to end a branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    public static final boolean equalInts(int a, int b) {
        return a == b;
    }

    /**
     * Picks the receiver type that decides unboxing: the extension receiver first; otherwise, with
     * a dispatch receiver, the constructor's receiver type or the containing class's default type;
     * null when neither applies.
     */
    public static final KotlinType getInlineType(CallableMemberDescriptor descriptor) {
        KotlinType type;
        ReceiverParameterDescriptor extensionReceiver = descriptor.getExtensionReceiverParameter();
        ReceiverParameterDescriptor dispatchReceiver = descriptor.getDispatchReceiverParameter();
        if (extensionReceiver != null) {
            type = extensionReceiver.getType();
        } else {
            if (dispatchReceiver != null) {
                if (descriptor instanceof ConstructorDescriptor) {
                    return dispatchReceiver.getType();
                }
                DeclarationDescriptor container = descriptor.getContainingDeclaration();
                ClassDescriptor classDescriptor;
                if (container instanceof ClassDescriptor) {
                    classDescriptor = (ClassDescriptor) container;
                } else {
                    classDescriptor = null;
                }
                if (classDescriptor != null) {
                    return classDescriptor.getDefaultType();
                }
            }
            type = null;
        }
        return type;
    }

    /**
     * Wraps caller in an InlineClassAwareCaller when the descriptor is an underlying-property
     * getter or a parameter, return or receiver type is an inline class; a BoundCaller skips the
     * receiver test, and otherwise caller is returned unchanged.
     */
    public static final Caller wrapForInlineClass(Caller caller, FunctionDescriptor descriptor, boolean isDefault) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        boolean hasInlineType = InlineClassUtils.isGetterOfUnderlyingProperty(descriptor);
        if (!hasInlineType) {
            List parameters = descriptor.getValueParameters();
            Intrinsics.checkNotNullExpressionValue(parameters, "descriptor.valueParameters");
            Iterable iterable = (Iterable) parameters;
            // An empty parameter collection skips the scan, and the first inline-class parameter
            // ends it.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    ValueParameterDescriptor parameter = (ValueParameterDescriptor) it.next();
                    KotlinType type = ((TypedDescriptor) parameter).getType();
                    Intrinsics.checkNotNullExpressionValue(type, "it.type");
                    if (InlineClassUtils.isInlineClassType(type)) {
                        hasInlineType = true;
                        break;
                    }
                }
            }
            if (!hasInlineType) {
                KotlinType returnType = descriptor.getReturnType();
                if (returnType == null || !InlineClassUtils.isInlineClassType(returnType)) {
                    if (caller instanceof BoundCaller) {
                        return caller;
                    }
                    KotlinType receiverType = getInlineType(descriptor);
                    if (receiverType == null || !InlineClassUtils.isInlineClassType(receiverType)) {
                        return caller;
                    }
                }
            }
        }
        return new InlineClassAwareCaller(caller, descriptor, isDefault);
    }

    /**
     * Non-state values pass when they are instances of bundleSafeClasses, except function objects
     * that are also Serializable; a bare null fails, since isInstance(null) is false.
     */
    public static final boolean isBundleSafe(Object o) {
        if (!(o instanceof SnapshotMutableState)) {
            if ((o instanceof FunctionMarker) && (o instanceof Serializable)) {
                return false;
            }
            Class[] classes = bundleSafeClasses;
            for (int i = 0; i < 7; i++) {
                if (classes[i].isInstance(o)) {
                    return true;
                }
            }
            return false;
        } else {
            // A snapshot state passes only with the structural, referential or never-equal policy,
            // and then only if its value passes as well; a null value passes.
            SnapshotMutableState state = (SnapshotMutableState) o;
            if (state.getPolicy() != SharedSingletons.STRUCTURAL_EQUALITY_POLICY && state.getPolicy() != NoOpDefault.REFERENTIAL_EQUALITY_POLICY && state.getPolicy() != NeverEqualPolicyHolder.NEVER_EQUAL_POLICY) {
                return false;
            }
            Object value = state.getValue();
            if (value != null) {
                return isBundleSafe(value);
            }
            return true;
        }
    }

    /**
     * Builds and remembers a request for model, applies placeholders, and emits the image node
     * through emptyLayout, or draws the loading placeholder instead under inspection mode.
     */
    public static final void glideImage(Object model, Modifier modifier, Alignment alignment, ContentScale contentScale,
            float alpha, ColorFilter colorFilter, Placeholder loading, Placeholder failure, TransitionFactory transition,
            UnaryFunction requestBuilderTransform, Composer composer, int changed, int changed1, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1955430130);
        Alignment center = Alignments.CENTER;
        SharedConstant fit = ContentScales.FIT;
        ContentScale scale;
        // Default-argument bits: 0x10 picks FIT for contentScale, 0x80 clears loading and 0x100
        // clears failure.
        if ((defaults & 0x10) != 0) {
            scale = fit;
        } else {
            scale = contentScale;
        }
        Placeholder loadingPlaceholder;
        if ((defaults & 0x80) != 0) {
            loadingPlaceholder = null;
        } else {
            loadingPlaceholder = loading;
        }
        Placeholder failurePlaceholder;
        if ((defaults & 0x100) != 0) {
            failurePlaceholder = null;
        } else {
            failurePlaceholder = failure;
        }
        UnaryFunction transform = DefaultTransforms.IDENTITY;
        composerImpl.startReplaceableGroup(482162156);
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext);
        composerImpl.startReplaceableGroup(1157296644);
        boolean contextChanged = composerImpl.changed(context);
        Object rememberedManager = composerImpl.rememberedValue();
        SharedConstant empty = Composers.EMPTY;
        // The RequestManager is recreated only when the context changed or the slot still holds
        // Composers.EMPTY on first composition.
        if (contextChanged || rememberedManager == empty) {
            rememberedManager = com.bumptech.glide.Glide.with(context);
            Intrinsics.checkNotNullExpressionValue(rememberedManager, "with(it)");
            composerImpl.updateRememberedValue(rememberedManager);
        }
        composerImpl.end(false);
        RequestManager requestManager = (RequestManager) rememberedManager;
        composerImpl.end(false);
        Intrinsics.checkNotNullExpressionValue(requestManager, "LocalContext.current.let\u2026(it) { Glide.with(it) } }");
        composerImpl.startReplaceableGroup(1761561633);
        Object[] keys = {model, requestManager, transform, scale};
        composerImpl.startReplaceableGroup(-568225417);
        boolean keysChanged = false;
        // The |= makes changed run for each of the four keys rather than stopping at the first
        // difference; any change rebuilds the request.
        for (int k = 0; k < 4; k++) {
            keysChanged |= composerImpl.changed(keys[k]);
        }
        Object rememberedBuilder = composerImpl.rememberedValue();
        if (keysChanged || rememberedBuilder == empty) {
            BaseRequestOptions options = requestManager.load(model);
            Intrinsics.checkNotNullExpressionValue(options, "requestManager.load(model)");
            // CROP adds an optional center-crop with CENTER_OUTSIDE downsampling, INSIDE and FIT a
            // scale-only center-inside, and any other scale leaves the loaded request as is.
            if (Intrinsics.areEqual(scale, ContentScales.CROP)) {
                BaseRequestOptions cropped = options.optionalTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
                Intrinsics.checkNotNullExpressionValue(cropped, "{\n      optionalCenterCrop()\n    }");
                options = (RequestBuilder) cropped;
            } else if (Intrinsics.areEqual(scale, ContentScales.INSIDE) ? true : Intrinsics.areEqual(scale, fit)) {
                options = (RequestBuilder) options.scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
            }
            rememberedBuilder = (RequestBuilder) transform.invoke(options);
            composerImpl.updateRememberedValue(rememberedBuilder);
        }
        composerImpl.end(false);
        RequestBuilder builder = (RequestBuilder) rememberedBuilder;
        composerImpl.end(false);
        // Each placeholder receives both setter references, by resource id and by Drawable, and a
        // non-null builder it returns replaces the current one.
        if (loadingPlaceholder != null) {
            RequestBuilder applied = loadingPlaceholder.apply(new MethodReference(1, builder, RequestBuilder.class, "placeholder",
                    "placeholder(I)Lcom/bumptech/glide/request/BaseRequestOptions;", 0, 3),
                    new MethodReference(1, builder, RequestBuilder.class, "placeholder",
                    "placeholder(Landroid/graphics/drawable/Drawable;)Lcom/bumptech/glide/request/BaseRequestOptions;",
                    0, 4));
            if (applied != null) {
                builder = applied;
            }
        }
        if (failurePlaceholder != null) {
            RequestBuilder applied = failurePlaceholder.apply(new MethodReference(1, builder, RequestBuilder.class, "error", "error(I)Lcom/bumptech/glide/request/BaseRequestOptions;",
                    0, 5),
                    new MethodReference(1, builder, RequestBuilder.class, "error",
                    "error(Landroid/graphics/drawable/Drawable;)Lcom/bumptech/glide/request/BaseRequestOptions;", 0, 6));
            if (applied != null) {
                builder = applied;
            }
        }
        composerImpl.startReplaceableGroup(482162656);
        // In inspection mode a loading placeholder is drawn by placeholderImage, and the function
        // returns after closing its groups and registering a restart.
        if ((Boolean) composerImpl.consume(InspectionMode.LOCAL_INSPECTION_MODE)) {
            int showPlaceholder;
            if (loadingPlaceholder != null) {
                if (!(loadingPlaceholder instanceof Placeholder)) {
                    throw new UnmatchedBranchException(false);
                }
                showPlaceholder = 1;
            } else {
                showPlaceholder = 0;
            }
            if (showPlaceholder != 0) {
                // Moves the loading placeholder's change bits, 22 to 24 for the eighth parameter,
                // down to bits 1 to 3 for placeholderImage's first parameter, and keeps bits 4 to
                // 9.
                placeholderImage(loadingPlaceholder, modifier, composerImpl, changed >> 21 & 0xe | changed & 0x70 | changed & 0x380);
                composerImpl.end(false);
                RecomposeScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    scope.block = new GlideImageRestarter(model, modifier, center, scale, 1.0F, null, loadingPlaceholder, failurePlaceholder, null, transform, changed, changed1, defaults, 0);
                }
                return;
            }
        }
        composerImpl.end(false);
        composerImpl.startReplaceableGroup(482163560);
        Float alphaValue = 1.0F;
        PropertyReference[] properties = GlideModifiers.DELEGATED_PROPERTIES;
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(builder, "requestBuilder");
        GlideNodeElement element;
        // The node receives the request builder, the scale or NONE when it is null, center
        // alignment and alpha 1, wrapped in a semantics modifier and laid out by emptyLayout.
        emptyLayout(modifier.then(SemanticsModifiers.semantics(ModifierFactory.fromElement(element = new GlideNodeElement(builder, scale == null ? ContentScales.NONE : scale, center, alphaValue, null, null, null, null,
                null, null)), new GlideSemanticsBlock(null, 0))), composerImpl, 0);
        composerImpl.end(false);
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart block re-runs this call with the same arguments on recomposition; its
            // last argument differs from the one in the inspection branch.
            scope.block = new GlideImageRestarter(model, modifier, center, scale, 1.0F, null, loadingPlaceholder, failurePlaceholder, null, transform, changed, changed1, defaults, 1);
        }
    }

    /**
     * Draws a Placeholder as an Image, loading the drawable for its resource id from the current
     * LocalContext.
     */
    public static final void placeholderImage(Placeholder placeholder, Modifier modifier, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1753501208);
        int dirty;
        // For each parameter whose bits in changed are 0, the composer is asked: 4, 32 and 256
        // mark a change, 2, 16 and 128 no change; the second slot is checked against null.
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(placeholder) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(null) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, all three slots unchanged, so the body is skipped only then and
        // only while the composer allows skipping.
        if ((dirty & 0x2db) == 146 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startReplaceableGroup(910160286);
            if (!(placeholder instanceof Placeholder)) {
                throw new UnmatchedBranchException(false);
            }
            Painter painter = Painters.fromDrawable(((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext)).getDrawable(placeholder.resourceId));
            composerImpl.end(false);
            Images.Image(painter, null, modifier, null, null, 0.0F, null, composerImpl, dirty & 0x70 | 8 | dirty & 0x380, 120);
        }
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart re-invokes this with the original changed bits, not the computed dirty
            // ones.
            scope.block = new IndexedRestarter(changed, 6, placeholder, modifier);
        }
    }

    /**
     * Emits a layout node with EmptyMeasurePolicy and the materialized modifier, skipping the work
     * when the modifier is unchanged.
     */
    public static final void emptyLayout(Modifier modifier, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1856253139);
        // Unknown bits are resolved by changed(modifier) to 4 or 2; a masked value of exactly 2
        // means unchanged with no other flag in the mask set.
        if ((((changed & 0xe) == 0 ? (composerImpl.changed(modifier) ? 4 : 2) | changed : changed) & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            EmptyMeasurePolicy measurePolicy = EmptyMeasurePolicy.INSTANCE;
            composerImpl.startReplaceableGroup(544976794);
            int keyHash = composerImpl.compoundKeyHash;
            Modifier materialized = ComposedModifiers.materialize(composerImpl, modifier);
            CompositionLocalMap localMap = composerImpl.currentCompositionLocalMap();
            UiNode.Companion.getClass();
            NodeFactory factory = UiNodeSetters.CONSTRUCTOR;
            composerImpl.startReplaceableGroup(1405779621);
            composerImpl.startReusableNode();
            // A node is created only while inserting; on recomposition the existing node is reused
            // and only its properties are set.
            if (composerImpl.inserting) {
                composerImpl.createNode(new FactoryLambda(factory, 19));
            } else {
                composerImpl.useNode();
            }
            Updaters.set(composerImpl, UiNodeSetters.SET_MEASURE_POLICY, measurePolicy);
            Updaters.set(composerImpl, UiNodeSetters.SET_LOCAL_MAP, localMap);
            Updaters.set(composerImpl, UiNodeSetters.SET_MODIFIER, materialized);
            BiLambda setKeyHash = UiNodeSetters.SET_COMPOSITE_KEY_HASH;
            // The composite key hash is written only when inserting or when the remembered value
            // differs.
            if (composerImpl.inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
                KeyHashUpdater.update(keyHash, composerImpl, keyHash, setKeyHash);
            }
            // Closes the reusable node and both replaceable groups, matching the three starts
            // above in reverse order.
            composerImpl.end(true);
            composerImpl.end(false);
            composerImpl.end(false);
        }
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.block = new LayoutRestarter(modifier, changed, 1);
        }
    }

    /**
     * Bit 0 of defaults swaps context for EmptyCoroutineContext; the coroutine is started with
     * CoroutineStart.DEFAULT and returned as the deferred handle.
     */
    public static DeferredCoroutine startDeferred(CoroutineScope scope, CoroutineContext context, SuspendBlock block, int defaults) {
        CoroutineContext actualContext = (defaults & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart start = CoroutineStart.DEFAULT;
        CoroutineContext newContext = ContextUtils.newCoroutineContext(scope, actualContext);
        DeferredCoroutine coroutine;
        if (start.isLazy()) {
            coroutine = new LazyDeferredCoroutine(newContext, block);
        } else {
            coroutine = new DeferredCoroutine(newContext, true, true);
        }
        start.invoke(block, coroutine, coroutine);
        return coroutine;
    }

    /**
     * Lists indices to keep: pinned items lying outside the beyond-bounds range first, then every
     * index of that range in ascending order.
     */
    public static final List collectPinnedIndices(LazyItemProvider itemProvider, PinnedItemList pinnedItems, BeyondBoundsInfo beyondBoundsInfo) {
        if (!beyondBoundsInfo.intervals.isNotEmpty() && pinnedItems.items.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        ArrayList list = new ArrayList<>();
        MutableVector intervals = beyondBoundsInfo.intervals;
        boolean hasIntervals = intervals.isNotEmpty();
        int i = 0;
        IntProgression range;
        if (hasIntervals) {
            Object emptyRange = IntRange.EMPTY;
            if (intervals.isEmpty()) {
                throw new NoSuchElementException("MutableVector is empty.");
            }
            Object[] content = intervals.content;
            // The range runs from the smallest interval start to the largest interval end, capped
            // at the last item; a negative start throws.
            int minIndex = ((Interval) content[0]).start;
            int size = intervals.size;
            if (size > 0) {
                int j = 0;
                do {
                    int start = ((Interval) content[j]).start;
                    if (start < minIndex) {
                        minIndex = start;
                    }
                } while (++j < size);
            }
            if (minIndex < 0) {
                throw new IllegalArgumentException("negative minIndex");
            }
            if (intervals.isEmpty()) {
                throw new NoSuchElementException("MutableVector is empty.");
            }
            Object[] endContent = intervals.content;
            int maxIndex = ((Interval) endContent[0]).end;
            int endSize = intervals.size;
            if (endSize > 0) {
                int j = 0;
                do {
                    int end = ((Interval) endContent[j]).end;
                    if (end > maxIndex) {
                        maxIndex = end;
                    }
                } while (++j < endSize);
            }
            // E.g. intervals 3..5 and 8..10 with 9 items give 3..8, and a pinned item at index 1
            // then yields [1, 3, 4, 5, 6, 7, 8].
            int lastIndex = Math.min(maxIndex, itemProvider.getItemCount() - 1);
            range = new IntRange(minIndex, lastIndex, 1);
        } else {
            range = IntRange.EMPTY;
        }
        int pinnedCount = pinnedItems.items.size();
        for (; i < pinnedCount; i++) {
            PinnedItem item = (PinnedItem) pinnedItems.get(i);
            Object key = item.key;
            // The index comes from findIndexByKey using the item's stored index and key; only
            // results inside 0..itemCount−1 and outside range are added, so range members are not
            // listed twice.
            int index = LazyLayoutKeys.findIndexByKey(item.indexState.getIntValue(), itemProvider, key);
            int first = range.first;
            if ((index > range.last || first > index) && index >= 0 && index < itemProvider.getItemCount()) {
                list.add(Integer.valueOf(index));
            }
        }
        int rangeStart = range.first;
        int rangeEnd = range.last;
        // An empty range, first above last as with IntRange.EMPTY or when the cap falls below
        // minIndex, adds nothing.
        if (rangeStart <= rangeEnd) {
            while (true) {
                list.add(Integer.valueOf(rangeStart));
                if (rangeStart == rangeEnd) {
                    return list;
                }
                rangeStart++;
            }
        }
        return list;
    }

    // Returns the only INSTANCE parameter, or null when there is none or more than one.
    public static final ReflectParameter findInstanceParameter(ReflectCallable callable) {
        Intrinsics.checkNotNullParameter(callable, "<this>");
        Iterator iterator = ((Iterable) callable.getParameters()).iterator();
        Object single = null;
        boolean found = false;
        while (iterator.hasNext()) {
            Object parameter = iterator.next();
            if (((ReflectParameterImpl) (ReflectParameter) parameter).kind != ParameterKind.INSTANCE) {
                continue;
            }
            // A second INSTANCE parameter returns null at once without scanning the rest.
            if (found) {
                return null;
            }
            found = true;
            single = parameter;
        }
        return found ? (ReflectParameter) single : null;
    }

    /**
     * Property-delegate read: property is only null-checked, and the value is whatever
     * provider.invoke() returns on each read.
     */
    public static final Object getDelegatedValue(ValueProvider provider, PropertyReference property) {
        Intrinsics.checkNotNullParameter(provider, "<this>");
        Intrinsics.checkNotNullParameter(property, "p");
        return provider.invoke();
    }

    /**
     * An inline class's underlying property is returned as is; otherwise, when the descriptor's
     * receiver type maps to an inline class, o is unboxed by invoking that class's unbox-impl on
     * it.
     */
    public static final Object unboxInlineValue(Object o, CallableMemberDescriptor descriptor) {
        try {
            Class inlineClass;
            if (!(descriptor instanceof PropertyDescriptor) || !InlineClassUtils.isUnderlyingPropertyOfInlineClass((VariableDescriptor) descriptor)) {
                KotlinType inlineType = getInlineType(descriptor);
                if (inlineType != null && (inlineClass = toJavaClassSafe(inlineType)) != null) {
                    return getUnboxMethod(inlineClass, descriptor).invoke(o);
                }
                return o;
            }
            return o;
        } catch (Throwable thrown) {
            // Reflection failures such as IllegalAccessException or InvocationTargetException
            // propagate unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Searches the supertypes of type for one that is a non-nullable class type or definitely
     * not-null, returning as soon as one is found.
     */
    public static boolean hasNotNullSupertype(TypeCheckerState state, SimpleTypeMarker type, SupertypesPolicy policy) {
        Intrinsics.checkNotNullParameter(type, "type");
        TypeSystemContext context = state.typeSystemContext;
        if ((context.isClassType(type) && !context.isMarkedNullable(type)) || context.isDefinitelyNotNullType(type)) {
            return true;
        }
        // The state's deque and visited set are prepared here and cleared on both returns, so the
        // state can serve the next search.
        state.initialize();
        ArrayDeque deque = state.supertypesDeque;
        Intrinsics.checkNotNull(deque);
        SmartSet visited = state.supertypesSet;
        Intrinsics.checkNotNull(visited);
        deque.push(type);
        while (!deque.isEmpty()) {
            // More than 1000 distinct supertypes aborts with IllegalStateException listing those
            // collected.
            if (visited.size > 1000) {
                throw new IllegalStateException(("Too many supertypes for type: " + type + ". Supertypes = "
                        + CollectionUtils.joinToString(visited, null, null, null, null, 63)).toString());
            }
            SimpleTypeMarker current = (SimpleTypeMarker) deque.pop();
            Intrinsics.checkNotNullExpressionValue(current, "current");
            // Types already seen are skipped, so cycles in the supertype graph cannot loop
            // forever.
            if (visited.add(current)) {
                boolean nullable = context.isMarkedNullable(current);
                SupertypesPolicy none = SupertypesPolicies.NONE;
                // Nullable types and the NONE policy are not expanded; otherwise each supertype is
                // transformed by the policy, tested, and queued.
                SupertypesPolicy currentPolicy = nullable ? none : policy;
                if (currentPolicy.equals(none)) {
                    currentPolicy = null;
                }
                if (currentPolicy == null) {
                    continue;
                }
                for (KotlinTypeMarker supertype : (Collection<KotlinTypeMarker>) context.supertypes(context.typeConstructor(current))) {
                    SimpleTypeMarker transformed = currentPolicy.transformType(state, supertype);
                    if (context.isClassType(transformed) && !context.isMarkedNullable(transformed) || context.isDefinitelyNotNullType(transformed)) {
                        state.clear();
                        return true;
                    }
                    deque.add(transformed);
                }
            }
        }
        state.clear();
        return false;
    }

}
