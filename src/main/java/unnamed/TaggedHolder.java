/*
 * Bundles many unrelated helpers into one class. Each constructor picks an integer kind and fills
 * two untyped slots, primary and secondary, and each method casts those slots to the types its own
 * use expects, so calling a method on a holder built for another purpose fails at run time with a
 * cast or null error. The helpers include a file-based cross-process lock, hex digest cache keys,
 * preference reads and writes on the work database, emoji and input handling for an EditText,
 * messaging intent dispatch, view-to-window matrix mapping, instance factory selection, stack
 * trace trimming, extension field writing and name table lookup. Only toString reads kind; every
 * other method relies on the caller having built the matching holder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.common.api.Status;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.reflect.TypeToken;

import j$.util.DesugarCollections;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Multi-purpose holder whose behaviour depends on {@code kind}; {@code primary} and
 * {@code secondary} carry the kind-specific state.
 */
public final class TaggedHolder implements KeyEquality, DecodeCallbacks, LayoutSlot, BatchFilter, StackTraceTrimmer,
        CallCacheSource, ResultObserver, MatrixMapper, CompletionListener, NameLookup {
    /**
     * Guards the lazy creation of messagingInstance in startBinding, so concurrent callers end up
     * sharing one connection.
     */
    public static final Object lock = new Object();

    /**
     * Set once by the constructor: 0 work database, 1 Context, 3 EditText, 4 matrix scratch, 5
     * call cache, 7 cross-process lock, 10 extension iterator, 11 lazy value, 12 key selector, 13
     * trimmers, 14 name tables, 16 state source, 17 executor, 22 visit database, and any value
     * passed to the int constructor.
     */
    public final int kind;

    /**
     * Meaning depends on kind; methods cast it without checking, so a mismatched holder throws
     * ClassCastException.
     */
    public Object primary;
    /**
     * Meaning depends on kind; some methods also reassign it, as writeFieldsUpTo does when it
     * advances to the next entry.
     */
    public Object secondary;

    /**
     * Stores both values as given, with no checks, so callers must pass objects matching what the
     * methods for that kind cast them to.
     */
    public TaggedHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Shared by every holder; startBinding creates it once under lock, and nothing shown here
     * clears it.
     */
    public static MessagingServiceConnection messagingInstance;

    /**
     * Opens or creates a lock file in the app files directory and blocks until it holds an
     * exclusive lock on it. The returned kind 7 holder keeps the channel in primary and the lock
     * in secondary, and unlock2 undoes both. On any failure it logs, releases whatever was already
     * acquired and returns null, so callers must treat null as running without the lock.
     */
    public static TaggedHolder createCrossProcessLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // Blocks until no other process holds a lock on the file; it throws
            // OverlappingFileLockException if this process already holds an overlapping lock on
            // the same file.
            lock = channel.lock();
            return new TaggedHolder(7, channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e2) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e2);
            // Either value may still be null, depending on which step threw, so each one is
            // checked before it is released.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException unused) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException unused2) {
                }
            }
            // Null means no lock is held and nothing is left open.
            return null;
        }
    }

    /**
     * Returns an error message for interfaces and abstract classes and null for a concrete class;
     * createInstanceCreator reads null as permission to keep trying other strategies.
     */
    public static String describeInstantiationError(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(cls.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + cls.getName() + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
        }
        return null;
    }

    /**
     * Valid only for kind 11, whose secondary is the lazy wrapper built in the constructor; the
     * value is computed on the first read.
     */
    public ValueHolder getCurrentValue() {
        return (ValueHolder) ((LazyHolder) this.secondary).getValue();
    }

    @Override
    public final boolean areKeysEqual(Object obj, Object obj2) {
        KeySelector keySelector = (KeySelector) this.primary;
        return Checks.areEqual(keySelector.keyOf(obj), keySelector.keyOf(obj2));
    }

    /**
     * The cache is read under its own lock, but on a miss the digest is computed outside the lock,
     * so a slow digest does not stall other threads. Two threads that miss on the same key may
     * both compute it and both store the same string. The put also runs on a hit and writes the
     * same value back.
     */
    public final String getCachedKey(CacheKey cacheKey) {
        String str;
        synchronized (((LruCache2) this.primary)) {
            str = (String) ((LruCache2) this.primary).get(cacheKey);
        }
        if (str == null) {
            str = computeDigestKey(cacheKey);
        }
        synchronized (((LruCache2) this.primary)) {
            ((LruCache2) this.primary).put(cacheKey, str);
        }
        return str;
    }

    /**
     * Calls workDatabase.b() and c() before the insert. o() runs only if the insert returns
     * normally, while k() runs in finally, so it runs whether or not the insert throws.
     */
    public final void insertInTransaction(PreferenceEntity preferenceEntity) {
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.b();
        workDatabase.c();
        try {
            ((InsertionAdapter) this.secondary).insert(preferenceEntity);
            workDatabase.o();
        } finally {
            workDatabase.k();
        }
    }

    public final boolean hasPending() {
        // False only when both stores are empty; an item in either store makes it true.
        return !(((ObjectSet) ((EntryStore) this.secondary).items).isEmpty() && ((ObjectSet) ((EntryStore) this.primary).items).isEmpty());
    }

    /**
     * Reads emojiCompatEnabled from the view's attributes and defaults to true when the attribute
     * is missing. The TypedArray is recycled in finally before the value is applied, so it is
     * released even if reading throws.
     */
    public final void applyEmojiAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray obtainStyledAttributes = ((EditText) this.primary).getContext().obtainStyledAttributes(attrs, Styleables.AppCompatTextView, defStyleAttr, 0);
        boolean z;
        try {
            int i = Styleables.AppCompatTextView_emojiCompatEnabled;
            z = true;
            if (obtainStyledAttributes.hasValue(i)) {
                z = obtainStyledAttributes.getBoolean(i, true);
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        setEmojiEnabled(z);
    }

    /**
     * A null connection stays null. A connection that is already an InputConnectionWrapper is
     * returned as is, so it is never wrapped twice. Any other connection is wrapped around the
     * delegate's EditText.
     */
    public final InputConnectionWrapper wrapInputConnection(InputConnection connection, EditorInfo info) {
        EditTextDelegate editTextDelegate = (EditTextDelegate) this.secondary;
        if (connection == null) {
            // getClass here only forces a NullPointerException if the delegate is null.
            editTextDelegate.getClass();
            connection = null;
        } else {
            EditTextRef editTextRef = (EditTextRef) editTextDelegate.helper;
            editTextRef.getClass();
            if (!(connection instanceof InputConnectionWrapper)) {
                return new InputConnectionWrapper((EditText) editTextRef.editText, connection, info);
            }
        }
        return (InputConnectionWrapper) connection;
    }

    /**
     * Moves a base64 raw payload extra into a decoded byte array, then picks a delivery path. If
     * the device is on O or later, the app targets 26 or higher and the intent lacks flag bit
     * 268435456, it binds directly. Otherwise it first starts the service asynchronously on the
     * secondary executor and lets BindFallbackContinuation decide what follows. Example: an O
     * device, target 30, flag unset gives z2 false and z false, so startBinding runs with z false.
     */
    public Task2 dispatchMessageIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("gcm.rawData64");
        if (stringExtra != null) {
            intent.putExtra("rawData", Base64.decode(stringExtra, 0));
            // The encoded extra is removed so that only the decoded rawData copy travels on.
            intent.removeExtra("gcm.rawData64");
        }
        boolean atLeastO = PlatformUtils.isAtLeastO();
        Context context = (Context) primary;
        boolean z = true;
        // True on devices before O, or when the app's target SDK is below 26.
        boolean z2 = !atLeastO || context.getApplicationInfo().targetSdkVersion < 26;
        if ((intent.getFlags() & 268435456) == 0) {
            z = false;
        }
        if (!z2 && !z) {
            return startBinding(context, intent, z);
        }
        SimpleExecutor executor = (SimpleExecutor) secondary;
        return SharedUtils.callAsync(executor, new StartServiceCallable(context, intent, 0)).continueWithTask(executor, new BindFallbackContinuation(context, intent, z));
    }

    /**
     * Releases the lock before closing its channel, the reverse of acquisition order; I/O errors
     * are logged and swallowed, so callers get no failure signal.
     */
    public void unlock2() {
        try {
            ((FileLock) secondary).release();
            ((FileChannel) primary).close();
        } catch (IOException e2) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e2);
        }
    }

    /**
     * Does nothing when the state already matches. On any change it first unregisters a pending
     * init callback from the shared instance under its write lock, so the callback no longer
     * fires. When enabling, it applies the instance's current load state right away instead of
     * waiting for a callback.
     */
    public final void setEmojiEnabled(boolean enabled) {
        EmojiState emojiState = (EmojiState) ((EditTextRef) ((EditTextDelegate) this.secondary).helper).task2;
        if (emojiState.enabled != enabled) {
            if (emojiState.initCallback != null) {
                EmojiCompatInstance instance = EmojiCompatInstance.get();
                InitCallback initCallback = emojiState.initCallback;
                instance.getClass();
                Guards.checkNotNull(initCallback, "initCallback cannot be null");
                ReentrantReadWriteLock reentrantReadWriteLock = instance.initLock;
                ((ReadWriteLock) reentrantReadWriteLock).writeLock().lock();
                try {
                    instance.initCallbacks.remove(initCallback);
                } finally {
                    ((ReadWriteLock) reentrantReadWriteLock).writeLock().unlock();
                }
            }
            emojiState.enabled = enabled;
            if (enabled) {
                EmojiState.applyLoadState(emojiState.owner, EmojiCompatInstance.get().getLoadState());
            }
        }
    }

    /**
     * Builds the view-to-window transform by recursing to the top ancestor first, so each level's
     * translations are multiplied in after its parents'. At each level it undoes the view's own
     * scroll, then adds its left and top, or its window location for the top view, then its own
     * matrix. primary is scratch space rewritten before every multiply and holds no result.
     * Example: a child at left 10, top 20 under a top view located at (0, 50), with no scroll,
     * accumulates a translation of (10, 70).
     */
    public void transformToRoot(View view, float[] fArr) {
        ViewParent parent = view.getParent();
        float[] fArr2 = (float[]) this.primary;
        if (parent instanceof View) {
            View view2 = (View) parent;
            transformToRoot(view2, fArr);
            float f2 = -(float) view.getScrollX();
            float f3 = -(float) view.getScrollY();
            PlatformUtils.setIdentity(fArr2);
            PlatformUtils.translate(fArr2, f2, f3);
            CommonUtils.multiplyInto(fArr, fArr2);
            float left = view.getLeft();
            float top = view.getTop();
            PlatformUtils.setIdentity(fArr2);
            PlatformUtils.translate(fArr2, left, top);
            CommonUtils.multiplyInto(fArr, fArr2);
        } else {
            // Two-int buffer from the kind 4 constructor, filled by getLocationInWindow with x and
            // y.
            int[] iArr = (int[]) this.secondary;
            view.getLocationInWindow(iArr);
            float f4 = -(float) view.getScrollX();
            float f5 = -(float) view.getScrollY();
            PlatformUtils.setIdentity(fArr2);
            PlatformUtils.translate(fArr2, f4, f5);
            CommonUtils.multiplyInto(fArr, fArr2);
            float f6 = iArr[0];
            float f7 = iArr[1];
            PlatformUtils.setIdentity(fArr2);
            PlatformUtils.translate(fArr2, f6, f7);
            CommonUtils.multiplyInto(fArr, fArr2);
        }
        Matrix matrix = view.getMatrix();
        // An identity matrix would leave the result unchanged, so the multiply is skipped.
        if (matrix.isIdentity()) {
            return;
        }
        MatrixUtils.setFrom(fArr2, matrix);
        CommonUtils.multiplyInto(fArr, fArr2);
    }

    /**
     * With z true the item goes into both stores. With z false it goes only into secondary, and
     * only when primary lacks it. containsEntry reads the stores with the same split.
     */
    public final void addToSets(Item item, boolean z) {
        EntryStore c = (EntryStore) secondary;
        EntryStore b = (EntryStore) primary;
        if (z) {
            b.add(item);
            c.add(item);
            return;
        }
        if (!((ObjectSet) b.items).contains(item)) {
            c.add(item);
        }
    }

    /**
     * Borrows a digest from the pool, feeds it the key's bytes and writes each digest byte as two
     * hex chars into a shared buffer, then returns the digest to the pool in finally even if
     * hashing throws. Example: byte -85 is 171 unsigned, giving digits[10] for the high nibble and
     * digits[11] for the low one.
     */
    public final String computeDigestKey(CacheKey cacheKey) {
        String key;
        DigestHolder y = (DigestHolder) ((DigestPool) this.secondary).acquire();
        try {
            cacheKey.updateDiskCacheKey(y.digest);
            byte[] digest = y.digest.digest();
            char[] cArr = HexEncoding.buffer;
            // The buffer is shared by all callers, so filling it and copying it into a String both
            // happen under its lock.
            synchronized (cArr) {
                for (int i5 = 0; i5 < digest.length; i5++) {
                    byte b = digest[i5];
                    int i6 = i5 * 2;
                    char[] digits = HexEncoding.digits;
                    cArr[i6] = digits[(b & 255) >>> 4];
                    cArr[i6 + 1] = digits[b & 15];
                }
                // The String is built from the whole buffer, so the buffer length must be exactly
                // twice the digest length.
                key = new String(cArr);
            }
        } finally {
            ((DigestPool) this.secondary).release(y);
        }
        return key;
    }

    @Override
    public final String toString() {
        // Kind 6 defers to the map. Kind 16 prints the nine matrix values and then appends the
        // matrix object; with a null primary, as the kind 16 constructor leaves it, the value loop
        // is skipped. Every other kind falls back to Object.toString.
        switch (this.kind) {
            case 6:
                return ((Map) this.primary).toString();
            case 16: {
                Matrix3 matrix = (Matrix3) this.primary;
                String str = "[ ";
                if (matrix != null) {
                    for (int i2 = 0; i2 < 9; i2++) {
                        str = TextBuilders.startWith(str).append(((Matrix3) this.primary).values[i2]).append(" ").toString();
                    }
                }
                return TextJoins.concat(str, "] ").append((Matrix3) this.primary).toString();
            }
            default:
                return super.toString();
        }
    }

    public final boolean containsEntry(Item item, boolean z) {
        // With z true only primary is checked; with z false an item found in either store counts.
        boolean contains = ((ObjectSet) ((EntryStore) this.primary).items).contains(item);
        if (!z) {
            return contains || ((ObjectSet) ((EntryStore) this.secondary).items).contains(item);
        }
        return contains;
    }

    /**
     * Tries strategies in a fixed order and returns the first one that applies: enum collections,
     * an accessible no-arg constructor, built-in defaults for collection and map interfaces, an
     * error for interfaces and abstract classes, then Unsafe if the access filter allows it.
     * Otherwise it returns a factory carrying an error message. Example: List<String> is an
     * interface, so the constructor step is skipped and it falls through to ListFactory.
     */
    public final InstanceFactory createInstanceCreator(TypeToken typeToken) {
        Type type = typeToken.getType();
        Class rawType = typeToken.getRawType();
        Map map = (Map) this.primary;
        if (map.get(type) != null) {
            throw new ClassCastException();
        }
        if (map.get(rawType) != null) {
            throw new ClassCastException();
        }
        InstanceFactory factory = null;
        TypeBasedFactory enumFactory;
        // EnumSet and EnumMap need their element type, so they get a factory built from the full
        // generic type rather than the raw class.
        if (EnumSet.class.isAssignableFrom(rawType)) {
            enumFactory = new TypeBasedFactory(2, type);
        } else if (rawType == EnumMap.class) {
            enumFactory = new TypeBasedFactory(3, type);
        } else {
            enumFactory = null;
        }
        if (enumFactory != null) {
            return enumFactory;
        }
        // Combined verdict of the filter list in secondary; it controls whether setAccessible and
        // Unsafe may be used.
        AccessFilterResult t = ReflectionFilters.getFilterResult((List) this.secondary);
        InstanceFactory constructorFactory = null;
        // Interface modifiers include ABSTRACT, so interfaces skip the constructor lookup here as
        // well.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor declaredConstructor;
            try {
                // Asks for the no-argument constructor; a class without one leaves this null and
                // moves on to the later strategies.
                declaredConstructor = rawType.getDeclaredConstructor(null);
            } catch (NoSuchMethodException unused) {
                declaredConstructor = null;
            }
            if (declaredConstructor != null) {
                // Unless the filter is ALLOW, the constructor must already be accessible, and
                // under BLOCK_ALL it must also be public; otherwise the result is a factory
                // holding an explanatory message.
                if (t != AccessFilterResult.ALLOW && (!AccessChecker.INSTANCE.canAccess(null, declaredConstructor) || (t == AccessFilterResult.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.getModifiers())))) {
                    String str = "Unable to invoke no-args constructor of " + rawType + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.";
                    constructorFactory = new ThrowingFactory(str, 7, false);
                } else {
                    String str2 = null;
                    // Only ALLOW tries setAccessible; a failure is turned into a message instead
                    // of being thrown from here.
                    if (t == AccessFilterResult.ALLOW) {
                        RecordHelper recordHelper = ReflectionHelper.recordHelper;
                        try {
                            declaredConstructor.setAccessible(true);
                        } catch (Exception e2) {
                            str2 = "Failed making constructor '" + ReflectionHelper.constructorToString(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e2.getMessage() + ReflectionHelper.troubleshootingSuffix(e2);
                        }
                    }
                    if (str2 != null) {
                        constructorFactory = new ThrowingFactory(str2, 8, false);
                    } else {
                        constructorFactory = new EditTextDelegate(declaredConstructor, 2);
                    }
                }
            }
        }
        if (constructorFactory != null) {
            return constructorFactory;
        }
        // Reached only for abstract types or types without a usable no-arg constructor; the checks
        // test narrower interfaces first, so SortedSet is matched before Set.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                factory = new SortedCollectionFactory(9);
            } else if (Set.class.isAssignableFrom(rawType)) {
                factory = new LinkedCollectionFactory(10);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                factory = new DequeOrTreeFactory(10);
            } else {
                factory = new ListFactory();
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                factory = new SkipListFactory(10);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                factory = new FallbackStrategy(10);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                factory = new SortedCollectionFactory(10);
            } else if (type instanceof ParameterizedType && !String.class.isAssignableFrom(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType())) {
                factory = new LinkedCollectionFactory(11);
            } else {
                factory = new DequeOrTreeFactory(11);
            }
        }
        if (factory != null) {
            return factory;
        }
        // A non-null message here means an interface or abstract class that no earlier step could
        // handle.
        String error = describeInstantiationError(rawType);
        if (error != null) {
            return new ThrowingFactory(error, 5, false);
        }
        // Unsafe allocation is used only when the filter allows reflection.
        if (t == AccessFilterResult.ALLOW) {
            return new UnsafeFactory(rawType);
        }
        String str3 = "Unable to create instance of " + rawType + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.";
        return new ThrowingFactory(str3, 6, false);
    }

    /**
     * NumberKeyListener instances, null and listeners that are already wrapped all come back
     * unchanged; any other listener is wrapped once.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            ((EditTextRef) ((EditTextDelegate) this.secondary).helper).getClass();
            if (!(keyListener instanceof KeyListenerWrapper) && keyListener != null) {
                keyListener = new KeyListenerWrapper(keyListener);
            }
        }
        return keyListener;
    }

    /**
     * Returns null both when no row matches the key and when the stored value is SQL NULL. The
     * cursor is closed and the pooled query released in finally, so both happen even if reading
     * throws.
     */
    public Long getLongPreference(String str) {
        BoundQuery query = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, str);
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.b();
        Long l = null;
        Cursor cursor = workDatabase.m(query, null);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    l = Long.valueOf(cursor.getLong(0));
                }
            }
            return l;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Same as the three-argument form, but the two values go into swapped slots.
    public TaggedHolder(int kind, Object secondary, Object primary, boolean swapped) {
        // The boolean is never read; any value selects this slot order.
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 0: the database plus an insertion adapter bound to it, used by insertInTransaction and
     * getLongPreference.
     */
    public TaggedHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 0;
        this.primary = workDatabase_Impl;
        this.secondary = new InsertionAdapter(workDatabase_Impl, 1);
    }

    /**
     * Kind 22: secondary is the database's IO dispatcher combined with a named context.
     */
    public TaggedHolder(VisitDatabase visitDatabase, DispatcherProvider dispatcherProvider) {
        this.kind = 22;
        this.primary = visitDatabase;
        ContextName contextName = new ContextName("OrbitStatsVisitIdDatabaseStorage");
        Dispatcher dispatcher = dispatcherProvider.io;
        dispatcher.getClass();
        this.secondary = Contexts.plus(dispatcher, contextName);
    }

    /**
     * Kind 14: these two tables back getString, resolveNameParts and getQualifiedName; null tables
     * are rejected up front.
     */
    public TaggedHolder(StringTable stringTable, QualifiedNameTable qualifiedNameTable) {
        this.kind = 14;
        Checks.checkNotNullParameter(stringTable, "strings");
        Checks.checkNotNullParameter(qualifiedNameTable, "qualifiedNames");
        this.primary = stringTable;
        this.secondary = qualifiedNameTable;
    }

    /**
     * Kind 16 leaves primary null, which toString handles by skipping the values.
     */
    public TaggedHolder(StateSource stateSource) {
        this.kind = 16;
        this.secondary = stateSource;
    }

    /**
     * Kind 13: secondary is the fallback that trimStackTrace applies when the trimmers leave more
     * than 1024 frames.
     */
    public TaggedHolder(StackTraceTrimmer[] trimmers) {
        this.kind = 13;
        this.primary = trimmers;
        this.secondary = new FallbackStrategy(26);
    }

    /**
     * Kind 11: the value sits behind a lazy wrapper, read through getCurrentValue.
     */
    public TaggedHolder(Item item, ValueHolder valueHolder) {
        this.kind = 11;
        this.primary = item;
        this.secondary = SharedUtils.lazyOf(valueHolder, LazyModes.DEFAULT);
    }

    public TaggedHolder(ExecutorService executorService) {
        this.kind = 17;
        this.secondary = new TaskQueue(0);
        this.primary = executorService;
    }

    public TaggedHolder(EditText editText) {
        this.kind = 3;
        this.primary = editText;
        this.secondary = new EditTextDelegate(editText);
    }

    /**
     * Kind 1: the executor is the one dispatchMessageIntent uses for the start-service path.
     */
    public TaggedHolder(Context context) {
        this.kind = 1;
        this.primary = context;
        this.secondary = new SimpleExecutor(2);
    }

    /**
     * Kind 12: the map is reused as the per-key counter in countAndFilter.
     */
    public TaggedHolder(KeySelector keySelector) {
        this.kind = 12;
        this.primary = keySelector;
        this.secondary = new LinkedHashMap<>();
    }

    /**
     * Kind 4: primary is the scratch matrix for transformToRoot, secondary the window location
     * buffer.
     */
    public TaggedHolder(float[] fArr) {
        this.kind = 4;
        this.primary = fArr;
        this.secondary = new int[2];
    }

    /**
     * Kinds 15, 18, 21 and 23 get their own slot contents; any other value gets two entry stores,
     * used by addToSets, containsEntry and hasPending.
     */
    public TaggedHolder(int i2) {
        this.kind = i2;
        switch (i2) {
            case 15:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                return;
            case 18:
                // The cache and digest pool used by getCachedKey and computeDigestKey.
                this.primary = new LruCache2(1000L);
                this.secondary = ObjectPools.threadSafe(10, new PoolItemFactory(6));
                return;
            case 21:
                this.primary = new KeyedStore(9);
                this.secondary = new ChangeSet();
                return;
            case 23:
                // Both maps are synchronized and weakly keyed; notifyListeners copies maps like
                // these under their own locks.
                this.primary = DesugarCollections.synchronizedMap(new WeakHashMap<>());
                this.secondary = DesugarCollections.synchronizedMap(new WeakHashMap<>());
                return;
            default:
                this.primary = new EntryStore(8);
                this.secondary = new EntryStore(8);
                return;
        }
    }

    /**
     * Kind 5: the class cache holds a soft-referenced CallCache per class for invokeCached.
     */
    public TaggedHolder(CallFactory callFactory) {
        this.kind = 5;
        this.primary = callFactory;
        this.secondary = new ClassCache();
    }

    /**
     * Kind 10: primary is the iterator and secondary its current entry, which stays null when
     * there are no extensions; writeFieldsUpTo consumes both.
     */
    public TaggedHolder(ExtensionHolder extensionHolder) {
        this.kind = 10;
        FieldSet fieldSet = extensionHolder.extensions;
        fieldSet.getClass();
        Iterator it = ((EntrySetView) fieldSet.fields.entrySet()).iterator();
        this.primary = it;
        if (it.hasNext()) {
            this.secondary = (Map.Entry) it.next();
        }
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        // A c0 of 0 becomes -2 (WRAP_CONTENT) and the width is always -1 (MATCH_PARENT).
        int c0 = ((ExtendedFloatingActionButton) this.secondary).c0;
        if (c0 == 0) {
            c0 = -2;
        }
        return new ViewGroup.LayoutParams(-1, c0);
    }

    @Override
    public final int getOffset() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        int c0 = extendedFloatingActionButton.c0;
        View b = ((ViewSize) this.primary).view;
        if (c0 == -1) {
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return b.getMeasuredHeight();
            }
            View view = (View) extendedFloatingActionButton.getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return b.getMeasuredHeight();
            }
            int paddingTop = view.getPaddingTop();
            int padding = view.getPaddingBottom() + paddingTop;
            ViewGroup.MarginLayoutParams marginLayoutParams = extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams() : null;
            int margins = marginLayoutParams != null ? marginLayoutParams.topMargin + marginLayoutParams.bottomMargin : 0;
            return view.getHeight() - margins - padding;
        }
        if (c0 != 0 && c0 != -2) {
            return c0;
        }
        return b.getMeasuredHeight();
    }

    @Override
    public final int getCount() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        boolean hasViewParent = extendedFloatingActionButton.getParent() instanceof View;
        ViewSize viewSize = (ViewSize) this.primary;
        if (!hasViewParent) {
            return viewSize.getWidth();
        }
        View view = (View) extendedFloatingActionButton.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return viewSize.getWidth();
        }
        int paddingLeft = view.getPaddingLeft();
        int padding = view.getPaddingRight() + paddingLeft;
        ViewGroup.MarginLayoutParams marginLayoutParams = extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams() : null;
        int margins = marginLayoutParams != null ? marginLayoutParams.leftMargin + marginLayoutParams.rightMargin : 0;
        return view.getWidth() - margins - padding;
    }

    @Override
    public final int getIndex() {
        return ((ExtendedFloatingActionButton) this.secondary).S;
    }

    @Override
    public final String getQualifiedName(int i2) {
        QualifiedName yh = resolveNameParts(i2);
        List packageParts = (List) yh.packageParts;
        String joined = JoinUtils.joinToString((Iterable) (List) yh.classParts, ".", null, null, null, 62);
        return !packageParts.isEmpty() ? JoinUtils.joinToString((Iterable) packageParts, "/", null, null, null, 62) + "/" + joined : joined;
    }

    @Override
    public final int getSize() {
        return ((ExtendedFloatingActionButton) this.secondary).R;
    }

    @Override
    public final void onError(Throwable th) {
        SubscriberHolder subscriberHolder = (SubscriberHolder) this.secondary;
        subscriberHolder.getClass();
        Object obj = subscriberHolder.value;
        ResultObserver resultObserver = (ResultObserver) this.primary;
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException("Value supplied was null");
            nullPointerException.initCause(th);
            resultObserver.onError(nullPointerException);
        } else {
            resultObserver.onNext(obj);
        }
    }

    @Override
    public final void onSubscribe(Cancelable cancelable) {
        ((ResultObserver) this.primary).onSubscribe(cancelable);
    }

    @Override
    public final StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        StackTraceTrimmer[] trimmers = (StackTraceTrimmer[]) this.primary;
        StackTraceElement[] stackTraceElementArr2 = stackTraceElementArr;
        for (int i2 = 0; i2 < 1; i2++) {
            StackTraceTrimmer trimmer = trimmers[i2];
            if (stackTraceElementArr2.length <= 1024) {
                break;
            }
            stackTraceElementArr2 = trimmer.trimStackTrace(stackTraceElementArr);
        }
        return stackTraceElementArr2.length > 1024 ? ((FallbackStrategy) this.secondary).trimStackTrace(stackTraceElementArr2) : stackTraceElementArr2;
    }

    @Override
    public final void mapPoints(View view, float[] fArr) {
        PlatformUtils.setIdentity(fArr);
        transformToRoot(view, fArr);
    }

    @Override
    public void onNext(Object obj) {
        ((ResultObserver) this.primary).onNext(obj);
    }

    @Override
    public void skipToEnd() {
        ArrayCursor cursor = (ArrayCursor) this.primary;
        synchronized (cursor) {
            cursor.position = cursor.items.length;
        }
    }

    @Override
    public ServiceRegistry buildWith(EntryValue entryValue) {
        ServiceRegistry copy = ((ServiceRegistry) this.primary).copy();
        copy.put((String) this.secondary, entryValue);
        return copy;
    }

    @Override
    public void onComplete(CompletedTask task) {
        ListenerRegistry registry = (ListenerRegistry) this.primary;
        Listener listener = (Listener) this.secondary;
        synchronized (registry.lock) {
            registry.listeners.remove(listener);
        }
    }

    @Override
    public void onDecodeComplete(BitmapRecycler recycler, Bitmap bitmap) {
        IOException exception = ((ExceptionCatchingStream) this.secondary).exception;
        if (exception != null) {
            if (bitmap != null) {
                recycler.put(bitmap);
            }
            // Rethrows the exception captured by the stream without wrapping it.
            throw rethrowUnchecked(exception);
        }
    }

    /**
     * Creates the shared connection once under lock. With z2 true it sends the intent
     * fire-and-forget, as a wakeful intent when the wake lock permission is held, and returns a
     * task already completed with -1. Otherwise it returns the send task mapped through
     * ResultMapper on a new executor.
     */
    public static Task2 startBinding(Context context, Intent intent, boolean z2) {
        MessagingServiceConnection messagingServiceConnection;
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        synchronized (lock) {
            if (messagingInstance == null) {
                messagingInstance = new MessagingServiceConnection(context);
            }
            messagingServiceConnection = messagingInstance;
        }
        if (z2) {
            if (ServiceRegistry.getInstance().hasWakeLockPermission(context)) {
                WakeLockHelper.sendWakefulIntent(context, messagingServiceConnection, intent);
            } else {
                messagingServiceConnection.sendIntent(intent);
            }
            return SharedUtils.forResult(-1);
        }
        return messagingServiceConnection.sendIntent(intent).continueWith(new SimpleExecutor(2), new ResultMapper(5));
    }

    /**
     * Decodes through ImageDecoder with a header listener built from the size arguments and fails
     * with IOException if the result is not animated.
     */
    public static AnimatedImageResult decodeAnimatedImage(ImageDecoder.Source source, int i2, int i5, DecodeOptions decodeOptions) throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(i2, i5, decodeOptions));
        if (!(decodeDrawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + decodeDrawable);
        }
        return new AnimatedImageResult((AnimatedImageDrawable) decodeDrawable, 0);
    }

    // Keeps at most seven items per key and drops the rest from the batch.
    @Override
    public final void countAndFilter(Batch db) {
        LinkedHashMap counts = (LinkedHashMap) this.secondary;
        // Cleared first so counts from an earlier batch do not carry over.
        counts.clear();
        Iterator it = db.items.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Object key = ((KeySelector) primary).keyOf(next);
            Integer count = (Integer) counts.get(key);
            int intValue = count != null ? count : 0;
            // Example: the eighth item with key K is removed, as is every later K, while items
            // with other keys keep being counted.
            if (intValue == 7) {
                it.remove();
                continue;
            }
            intValue++;
            counts.put(key, intValue);
        }
    }

    /**
     * Writes the current extension and each one the iterator yields next, stopping at the first
     * whose field number is at least i2. That entry stays in secondary for a later call with a
     * higher bound. Repeated fields write one tag per element.
     */
    public void writeFieldsUpTo(int i2, CodedOutput output) {
        while (true) {
            Map.Entry entry = (Map.Entry) this.secondary;
            if (entry == null || ((FieldKey) entry.getKey()).number >= i2) {
                return;
            }
            FieldKey fieldKey = (FieldKey) ((Map.Entry) this.secondary).getKey();
            Object value = ((Map.Entry) this.secondary).getValue();
            FieldSet defaultSet = FieldSet.DEFAULT_INSTANCE;
            FieldType type = fieldKey.type;
            boolean repeated = fieldKey.repeated;
            int number = fieldKey.number;
            if (repeated) {
                Iterator it = ((List) value).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (type == FieldType.GROUP) {
                        Message2 message = (Message2) next;
                        // Group values are wrapped in a start tag of wire type 3 and an end tag of
                        // wire type 4 with the message body between them, not a single typed tag.
                        output.writeTag(number, 3);
                        message.writeTo(output);
                        output.writeTag(number, 4);
                    } else {
                        output.writeTag(number, type.getWireType());
                        FieldSet.writeElement(output, type, next);
                    }
                }
            } else if (type == FieldType.GROUP) {
                Message2 message = (Message2) value;
                output.writeTag(number, 3);
                message.writeTo(output);
                output.writeTag(number, 4);
            } else {
                output.writeTag(number, type.getWireType());
                FieldSet.writeElement(output, type, value);
            }
            // Advances the shared cursor; null marks the end so later calls return at once.
            Iterator it2 = (Iterator) this.primary;
            if (it2.hasNext()) {
                this.secondary = (Map.Entry) it2.next();
            } else {
                this.secondary = null;
            }
        }
    }

    /**
     * Copies both maps under their own locks and then iterates the copies, so callbacks run
     * without holding those locks. With z2 true every entry is acted on; otherwise only entries
     * whose value is true.
     */
    public final void notifyListeners(boolean z2, Status status) {
        HashMap hashMap;
        synchronized (((Map) this.primary)) {
            hashMap = new HashMap((Map) this.primary);
        }
        HashMap hashMap2;
        synchronized (((Map) this.secondary)) {
            hashMap2 = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (z2 || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            // Each selected listener is failed with a StatusException wrapping the given status.
            if (z2 || ((Boolean) entry2.getValue()).booleanValue()) {
                ((Listener) entry2.getKey()).trySetException(new StatusException(status));
            }
        }
    }

    @Override
    public String getString(int i2) {
        // Looks the index up in the string table; a null result fails the check instead of being
        // returned.
        String str = (String) ((StringTable) primary).strings.get(i2);
        Checks.checkNotNullExpressionValue(str, "strings.getString(index)");
        return str;
    }

    @Override
    public boolean getBooleanFlag(int i2) {
        return (Boolean) resolveNameParts(i2).isLocal;
    }

    /**
     * Follows parentIndex links until -1, adding each name to the front of its list so the lists
     * end up in root-first order. Class and local names share one list, and package names go to
     * the other. Example: chain Inner(class) to Outer(class) to b(package) to a(package) gives
     * packages [a, b] and classes [Outer, Inner].
     */
    public QualifiedName resolveNameParts(int i2) {
        LinkedList linkedList = new LinkedList();
        LinkedList linkedList2 = new LinkedList();
        boolean z2 = false;
        NameNode nameNode;
        for (; i2 != -1; i2 = nameNode.parentIndex) {
            nameNode = (NameNode) ((QualifiedNameTable) this.secondary).names.get(i2);
            String name = (String) ((StringTable) this.primary).strings.get(nameNode.shortNameIndex);
            NameKind kind = nameNode.kind;
            Checks.checkNotNull(kind);
            switch (kind) {
                case CLASS:
                    linkedList2.addFirst(name);
                    break;
                case PACKAGE:
                    linkedList.addFirst(name);
                    break;
                case LOCAL:
                    linkedList2.addFirst(name);
                    z2 = true;
                    break;
                default:
                    break;
            }
        }
        return new QualifiedName(linkedList, linkedList2, z2);
    }

    @Override
    public Object invokeCached(Key key, ArrayList arrayList) {
        // Each class has a softly held CallCache. If the collector has cleared it, a new one is
        // made, with the check repeated under the entry's lock so racing threads agree on one
        // instance.
        Object obj = ((ClassCache) this.secondary).get(ClassMapping.javaClassOf(key));
        Checks.checkNotNullExpressionValue(obj, "get(...)");
        SoftCacheEntry softCacheEntry = (SoftCacheEntry) obj;
        Object obj2 = softCacheEntry.ref.get();
        if (obj2 == null) {
            synchronized (softCacheEntry) {
                obj2 = softCacheEntry.ref.get();
                if (obj2 == null) {
                    obj2 = new CallCache();
                    softCacheEntry.ref = new SoftReference<>(obj2);
                }
            }
        }
        CallCache cc = (CallCache) obj2;
        // Arguments are wrapped into a new list that serves as the lookup key.
        ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(new CacheKeyWrapper((TypeArg) it.next()));
        }
        ConcurrentHashMap results = cc.results;
        Object obj3 = results.get(arrayList2);
        if (obj3 == null) {
            Object k;
            // A thrown error is stored as a failure value, so the failed result is cached and
            // returned like a normal one.
            try {
                k = (ResolvedType) ((CallFactory) primary).invoke(key, arrayList);
            } catch (Throwable th) {
                k = CommonUtils.failureOf(th);
            }
            ResultBox box = new ResultBox(k);
            // putIfAbsent keeps whichever result was stored first; a thread that loses the race
            // returns the winner's value.
            obj3 = results.putIfAbsent(arrayList2, box);
            if (obj3 == null) {
                obj3 = box;
            }
        }
        return ((ResultBox) obj3).value;
    }

    /**
     * The unchecked generic cast is erased, so any Throwable, checked or not, is thrown without
     * being declared; the return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
