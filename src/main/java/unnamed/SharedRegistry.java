/*
 * Keeps two untyped slots, parent and table, whose meaning depends on which constructor built the
 * instance; each method casts them to the types it expects. The annotation loaders read an
 * ExtensionProtocol from parent and decode with an AnnotationReader in table. The symbol methods
 * chain scopes through parent, with a HashMap of bindings in table. The holder-record methods need
 * the IndexedArrayMap and LongKeyedArray made by the int constructor with 19. A method called on
 * an instance built for another role fails on its casts, so each caller must pair a constructor
 * with the methods written for it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;

import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SharedRegistry implements AnnotationLoader, EventInterceptor, BodyConverter, ScopeFunction, ReceiverBinder, SymbolScope, FlagStore {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile SharedRegistry instance;
    public static final TypeHandler ID_11;
    public static final TypeHandler ID_12;
    public static final TypeHandler ID_13;
    public static final TypeHandler ID_14;
    public static final TypeHandler ID_15;
    public static final TypeHandler ID_16;
    public static final TypeHandler ID_17;
    public static final TypeHandler ID_1;
    public static final TypeHandler ID_0;
    public static final TypeHandler ID_18;
    /**
     * Its role depends on the constructor: an enclosing scope, a protocol, Resources, a list, a
     * map, an executor or a receiver.
     */
    public Object parent;
    /**
     * May stay null; the symbol methods treat a null table as a scope with no bindings, and
     * putSymbol creates it on first use.
     */
    public Object table;

    static {
        // Each shared handler wraps only its own int code, and nothing in this class reads those
        // codes.
        ID_11 = new TypeHandler(11);
        ID_12 = new TypeHandler(12);
        ID_13 = new TypeHandler(13);
        ID_14 = new TypeHandler(14);
        ID_15 = new TypeHandler(15);
        ID_16 = new TypeHandler(16);
        ID_17 = new TypeHandler(17);
        ID_1 = new TypeHandler(1);
        ID_0 = new TypeHandler(0);
        ID_18 = new TypeHandler(18);
    }

    /**
     * Builds a nested scope with no bindings of its own, so every lookup falls through to
     * parentRegistry until putSymbol adds a local binding.
     */
    public SharedRegistry(SharedRegistry parentRegistry) {
        table = null;
        this.parent = parentRegistry;
    }

    /**
     * Leaves both slots null, which makes a root scope: hasSymbol returns false and getSymbol
     * throws until putSymbol is called.
     */
    public SharedRegistry() {
    }

    /**
     * Writes key, a colon, then the value. A null key is written as bare null. A key that
     * keyProtector does not flag is written unquoted; a flagged key is quoted and escaped. For
     * example, a null key with the String value x gives null: followed by whatever
     * style.writeString emits for x. Non-String values go through JsonValue.writeJson with the
     * same style.
     */
    public static void writeKeyValue(String key, Object value, StringBuilder out, JsonStyle style) throws IOException {
        if (key == null) {
            out.append("null");
        } else if (!style.keyProtector.mustProtect(key)) {
            out.append(key);
        } else {
            out.append('"');
            JsonStyle defaultStyle = JsonValue.DEFAULT_STYLE;
            style.escaper.escape(out, key);
            out.append('"');
        }
        style.getClass();
        out.append(':');
        if (value instanceof String) {
            style.writeString(out, (String) value);
        } else {
            JsonValue.writeJson(value, out, style);
        }
    }

    // Notifies position-aware modifier nodes of this subtree, depth first.
    public static void dispatchPositioned(TreeNode node) {
        // The node's own modifier chain is visited only when layout is Idle, neither layout nor
        // measure is pending, the node is not deactivated and it is attached. Children are
        // recursed into either way.
        NodeLayoutState layoutState = node.layoutDelegate;
        LayoutPhase phase = layoutState.phase;
        LayoutPhase idle = LayoutPhase.Idle;
        int index = 0;
        if (phase == idle && !layoutState.layoutPending && !layoutState.measurePending && !node.deactivated && node.isAttached()) {
            ModifierNode current = (ModifierNode) node.nodeChain.head;
            // The head's aggregateKinds sums the bits of the whole chain, so if bit 0x100 is
            // absent there, no node in the chain is visited.
            if ((current.aggregateKinds & 0x100) != 0) {
                // Walks the chain toward its children and stops once a node's aggregateKinds no
                // longer has bit 0x100.
                for (; current != null; current = current.child) {
                    if ((current.kinds & 0x100) != 0) {
                        ModifierNode candidate = current;
                        ObjectVector stack = null;
                        // Goes through delegates depth first. When a delegating node has exactly
                        // one matching delegate, the loop moves straight to it without the stack.
                        // With more matches, both the pending candidate and each match are pushed.
                        // For delegates A (match), B, C (match): A becomes the candidate; at C, A
                        // is pushed, then C is pushed. Since the count is 2, C is popped and
                        // handled before A.
                        while (candidate != null) {
                            if (candidate instanceof PositionAwareNode) {
                                PositionAwareNode aware = (PositionAwareNode) candidate;
                                aware.onPositioned(NodeUtils.requireCoordinator(aware, 256));
                            } else if ((candidate.kinds & 0x100) != 0 && candidate instanceof DelegatingModifierNode) {
                                ModifierNode delegate = ((DelegatingModifierNode) candidate).delegate;
                                int matches = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kinds & 0x100) != 0) {
                                        if (++matches == 1) {
                                            candidate = delegate;
                                        } else {
                                            if (stack == null) {
                                                // The stack is made only when a second matching
                                                // delegate appears, starting with room for 16
                                                // entries.
                                                stack = new ObjectVector(new ModifierNode[16]);
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate);
                                                candidate = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                }
                                if (matches == 1) {
                                    continue;
                                }
                            }
                            // Takes the next pushed node; a null result ends the inner loop for
                            // this chain entry.
                            candidate = NodeUtils.popOrNull(stack);
                        }
                    }
                    if ((current.aggregateKinds & 0x100) == 0) {
                        break;
                    }
                }
            }
        }
        // The flag is cleared even when the chain was skipped because the node was busy, detached
        // or deactivated.
        node.needsPositionedDispatch = false;
        ObjectVector children = node.children();
        int size = children.size;
        // Children are visited in their stored order, each with the same checks.
        if (size > 0) {
            Object[] content = children.content;
            do {
                dispatchPositioned((TreeNode) content[index]);
            } while (++index < size);
        }
    }

    /**
     * Needs table to hold a LinkedList; entries are appended, so their order is the order of
     * registration.
     */
    public final void addEntry(Class type, TypeHandler handler) {
        HandlerEntry entry = new HandlerEntry();
        entry.type = type;
        entry.handler = handler;
        ((LinkedList)table).addLast(entry);
    }

    @Override
    public final OriginEventReceiver bind(ReceiverListener listener) {
        String key = (String)table;
        OriginEventReceiver receiver = (OriginEventReceiver)parent;
        receiver.register(key, listener);
        return receiver;
    }

    @Override
    public final ArrayList loadTypeAnnotations(TypeProto proto, NameTable nameResolver) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        Intrinsics.checkNotNullParameter(nameResolver, "nameResolver");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        List annotations = (List)proto.getExtension(protocol.typeAnnotation);
        if(annotations == null)
            annotations = (List)DefinitionKindHolder.EMPTY_LIST;
        Iterable<AnnotationProto> iter = annotations;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(AnnotationProto annotation: iter) {
            AnnotationReader info = (AnnotationReader)table;
            collection.add(info.readAnnotation(annotation, nameResolver));
        }
        return (ArrayList)collection;
    }

    @Override
    public final ArrayList loadTypeParameterAnnotations(TypeParameterProto proto, NameTable nameResolver) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        Intrinsics.checkNotNullParameter(nameResolver, "nameResolver");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        List annotations = (List)proto.getExtension(protocol.typeParameterAnnotation);
        if(annotations == null)
            annotations = (List)DefinitionKindHolder.EMPTY_LIST;
        Iterable<AnnotationProto> iter = annotations;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(AnnotationProto annotation: iter) {
            AnnotationReader info = (AnnotationReader)table;
            collection.add(info.readAnnotation(annotation, nameResolver));
        }
        return (ArrayList)collection;
    }

    @Override
    public final ArrayList loadClassAnnotations(ClassContainer container) {
        Intrinsics.checkNotNullParameter(container, "container");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        ExtensionDescriptor classAnnotation = protocol.classAnnotation;
        List annotations = (List)container.classProto.getExtension(classAnnotation);
        if(annotations == null)
            annotations = (List)DefinitionKindHolder.EMPTY_LIST;
        Iterable<AnnotationProto> iter = annotations;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(AnnotationProto rec: iter) {
            AnnotationReader reader = (AnnotationReader)table;
            collection.add(reader.readAnnotation(rec, (NameTable)container.nameResolver));
        }
        return (ArrayList)collection;
    }

    /**
     * Needs parent to be Resources and table a package name, as the variant-18 Context constructor
     * sets. getIdentifier returns 0 when no string of that name exists, which gives null here
     * instead of an exception.
     */
    public final String getStringResource(String stringName) {
        Resources resources = (Resources)parent;
        String packageName = (String)table;
        int id = resources.getIdentifier(stringName, "string", packageName);
        return id == 0 ? null : resources.getString(id);
    }

    /**
     * Level 2 is Log.VERBOSE, so the message is built every time but logged only when verbose
     * logging is enabled for that tag.
     */
    public void onAnalyticsMessage(int messageCode, Bundle extras) {
        Locale locale = Locale.US;
        String msg = "Analytics listener received message. ID: " + messageCode + ", Extras: " + extras;
        if(Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", msg, null);
        }
        String name = extras.getString("name");
        // A message with no name is dropped after logging.
        if(name != null) {
            Bundle params = extras.getBundle("params");
            Bundle bundle = params;
            // A missing params bundle is replaced with an empty one, so the origin lookup and the
            // handler never see null.
            if(params == null) {
                bundle = new Bundle();
            }

            AnalyticsEventReceiver handler;
            String origin = bundle.getString("_o");
            // Only the origin value clx routes to the receiver in parent; any other origin,
            // including none, goes to the writer in table.
            if("clx".equals(origin)) {
                handler = (OriginEventReceiver)parent;
            }
            else {
                handler = (ProtoFieldWriter)table;
            }

            // A null handler in the chosen slot means the event is silently dropped.
            if(handler != null) {
                handler.onEvent(bundle, name);
            }
        }
    }

    @Override
    public final List loadReceiverAnnotations(ProtoContainer container, ProtoMessage proto, CallableKind kind) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        Intrinsics.checkNotNullParameter(kind, "kind");
        boolean isFunction = proto instanceof FunctionProto;
        Object protocolObject = parent;
        if(isFunction) {
            ((ExtensionProtocol)protocolObject).getClass();
        }
        else {
            if(!(proto instanceof ProtoRecord)) {
                throw new IllegalStateException(("Unknown message: " + proto).toString());
            }
            switch(kind) {
                case PROPERTY:
                case PROPERTY_GETTER:
                case PROPERTY_SETTER: {
                    ((ExtensionProtocol)protocolObject).getClass();
                    break;
                }
                default: {
                    throw new IllegalStateException(("Unsupported callable kind with property proto for receiver annotations: " + kind).toString());
                }
            }
        }

        // Iterates DefinitionKindHolder.EMPTY_LIST rather than any extension of proto, so the
        // result holds only what that list holds.
        Iterable iter = (Iterable)DefinitionKindHolder.EMPTY_LIST;
        Collection cl = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(Object element: iter) {
            NameTable names = (NameTable)container.nameResolver;
            AnnotationReader reader = (AnnotationReader)table;
            cl.add(reader.readAnnotation(((AnnotationProto)element), names));
        }
        return (ArrayList)cl;
    }

    @Override
    public final List loadDelegateFieldAnnotations(ProtoContainer container, ProtoRecord proto) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        protocol.getClass();
        Iterable iter = (Iterable)DefinitionKindHolder.EMPTY_LIST;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(Object element: iter) {
            NameTable names = (NameTable)container.nameResolver;
            collection.add(((AnnotationReader)table).readAnnotation(((AnnotationProto)element), names));
        }
        return (ArrayList)collection;
    }

    @Override
    public final List loadCallableAnnotations(ProtoContainer container, ProtoMessage proto, CallableKind kind) {
        List annotations;
        ExtensionProtocol protocol;
        Intrinsics.checkNotNullParameter(proto, "proto");
        Intrinsics.checkNotNullParameter(kind, "kind");
        boolean isConstructor = proto instanceof ConstructorProto;
        Object protocolObject = parent;
        if(isConstructor) {
            protocol = ((ExtensionProtocol)protocolObject);
            annotations = (List)((ConstructorProto)proto).getExtension(protocol.constructorAnnotation);
        }
        else {
            if(proto instanceof FunctionProto) {
                ExtensionProtocol functionProtocol = ((ExtensionProtocol)protocolObject);
                annotations = (List)((FunctionProto)proto).getExtension(functionProtocol.functionAnnotation);
            }
            else {
                if(!(proto instanceof ProtoRecord)) {
                    throw new IllegalStateException(("Unknown message: " + proto).toString());
                }
                switch(kind) {
                    case PROPERTY: {
                        ExtensionProtocol propertyProtocol = ((ExtensionProtocol)protocolObject);
                        annotations = (List)((ProtoRecord)proto).getExtension(propertyProtocol.propertyAnnotation);
                        break;
                    }
                    case PROPERTY_GETTER: {
                        ExtensionProtocol getterProtocol = ((ExtensionProtocol)protocolObject);
                        annotations = (List)((ProtoRecord)proto).getExtension(getterProtocol.propertyGetterAnnotation);
                        break;
                    }
                    case PROPERTY_SETTER: {
                        ExtensionProtocol setterProtocol = ((ExtensionProtocol)protocolObject);
                        annotations = (List)((ProtoRecord)proto).getExtension(setterProtocol.propertySetterAnnotation);
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unsupported callable kind with property proto");
                    }
                }
            }
        }

        // An absent extension comes back as null and is replaced with the empty list, so the
        // result is then an empty ArrayList.
        Iterable iter = (Iterable)(annotations == null ? DefinitionKindHolder.EMPTY_LIST : annotations);
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(Object element: iter) {
            NameTable names = (NameTable)container.nameResolver;
            collection.add(((AnnotationReader)table).readAnnotation(((AnnotationProto)element), names));
        }
        return (ArrayList)collection;
    }

    /**
     * Needs parent to be the IndexedArrayMap from the int constructor with 19. A holder seen for
     * the first time gets a pooled record. Bit 8 is the POST flag that consumeFlags later reads
     * back together with postInfo.
     */
    public void setPostFlag(androidx.recyclerview.widget.q holder, HolderInfo info) {
        IndexedArrayMap map = (IndexedArrayMap)parent;
        HolderRecord record = (HolderRecord)map.get(holder);
        if(record == null) {
            record = HolderRecord.obtain();
            map.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    @Override
    public final List loadParameterAnnotations(ProtoContainer container, ProtoMessage callableProto, CallableKind kind, int parameterIndex, ValueParameterProto proto) {
        Intrinsics.checkNotNullParameter(callableProto, "callableProto");
        Intrinsics.checkNotNullParameter(kind, "kind");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        List annotations = (List)proto.getExtension(protocol.parameterAnnotation);
        if(annotations == null)
            annotations = (List)DefinitionKindHolder.EMPTY_LIST;
        Iterable<AnnotationProto> iter = annotations;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(AnnotationProto rec: iter) {
            AnnotationReader reader = (AnnotationReader)table;
            collection.add(reader.readAnnotation(rec, (NameTable)container.nameResolver));
        }
        return (ArrayList)collection;
    }

    @Override
    public final List loadEnumEntryAnnotations(ProtoContainer container, EnumEntryProto proto) {
        Intrinsics.checkNotNullParameter(container, "container");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        List annotations = (List)proto.getExtension(protocol.enumEntryAnnotation);
        if(annotations == null)
            annotations = (List)DefinitionKindHolder.EMPTY_LIST;
        Iterable<AnnotationProto> iter = annotations;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(AnnotationProto rec: iter) {
            AnnotationReader reader = (AnnotationReader)table;
            collection.add(reader.readAnnotation(rec, (NameTable)container.nameResolver));
        }
        return (ArrayList)collection;
    }

    @Override
    public final Object loadPropertyConstant(ProtoContainer container, ProtoRecord proto, TypeRef expectedType) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        ConstantValueProto value = (ConstantValueProto)FlowCollectors.getExtensionOrNull(proto, ((ExtensionProtocol)parent).compileTimeValue);
        return value == null ? null : ((AnnotationReader)table).resolveConstant(expectedType, value, (NameTable)container.nameResolver);
    }

    @Override
    public final Object evaluate(Scope scope, Object value) {
        return ((WY)parent).invoke(scope, value);
    }

    @Override
    public void interceptEvent(long timestamp, Bundle params, String origin, String name) {
        try {
            // the binder call may throw RemoteException without declaring it
            if (false) {
                throw (RemoteException) null;
            }
            ((RemoteEventInterceptor)parent).interceptEvent(timestamp, params, origin, name);
            return;
        } catch (RemoteException e) {
            MeasurementRuntime runtime = ((AppMeasurementDynamiteService)table).k;
            if (runtime != null) {
                MeasurementLog log = runtime.log;
                MeasurementRuntime.checkInitialized(log);
                log.warning.log(e, "Event interceptor threw exception");
            }
            return;
        }
    }

    @Override
    public final Object loadDefaultValue(ProtoContainer container, ProtoRecord proto, TypeRef expectedType) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        return null;
    }

    @Override
    public final List loadBackingFieldAnnotations(ProtoContainer container, ProtoRecord proto) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        ExtensionProtocol protocol = (ExtensionProtocol)parent;
        protocol.getClass();
        Iterable iter = (Iterable)DefinitionKindHolder.EMPTY_LIST;
        Collection collection = new ArrayList(CollectionSizes.sizeOrDefault(iter, 10));
        for(Object element: iter) {
            NameTable names = (NameTable)container.nameResolver;
            collection.add(((AnnotationReader)table).readAnnotation(((AnnotationProto)element), names));
        }
        return (ArrayList)collection;
    }

    /**
     * Needs the list and map from the int constructor with 15. It collects the targetType of each
     * entry whose sourceType accepts cls and whose targetType is a subtype of targetClass.
     * Duplicates are dropped, and the order follows name registration order, then entry order. It
     * is synchronized together with getOrCreateList.
     */
    public final synchronized ArrayList getAssignableNames(Class cls, Class targetClass) {
        ArrayList arr = new ArrayList();
        for(Object obj: ((ArrayList)parent)) {
            List entries = (List)(((HashMap)table).get(((String)obj)));
            if(entries != null) {
                for(Object element: entries) {
                    TypeEntry entry = (TypeEntry)element;
                    if(entry.sourceType.isAssignableFrom(cls) && targetClass.isAssignableFrom(entry.targetType) && !arr.contains(entry.targetType)) {
                        arr.add(entry.targetType);
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Synchronized on this instance, like the other list methods, before asking the ServiceIndex
     * in parent.
     */
    public final synchronized ArrayList getServicesByType(Class cls) {
        return ((ServiceIndex)parent).findByType(cls);
    }

    /**
     * Must run on the main thread. It keeps one manager per lifecycle in the HashMap in parent. A
     * new manager gets a removal listener so its cache entry can be dropped, and it is started
     * right away only when onStart is true. A cached manager is returned as is, whatever onStart
     * says.
     */
    public final ImageRequestManager getOrCreateManager(Context context, com.bumptech.glide.a glide, HostLifecycle lifecycle, androidx.fragment.app.t childManager, boolean onStart) {
        ThreadChecks.assertMainThread();
        ThreadChecks.assertMainThread();
        HashMap m = (HashMap)parent;
        ImageRequestManager cached = (ImageRequestManager)m.get(lifecycle);
        ImageRequestManager result = cached;
        if(cached == null) {
            LifecycleWrapper wrapper = new LifecycleWrapper(lifecycle);
            EmptyValue continuation_ = new EmptyValue(this, childManager);
            ((ManagerFactory)table).getClass();
            ImageRequestManager created = new ImageRequestManager(glide, wrapper, continuation_, context);
            m.put(lifecycle, created);
            wrapper.addListener(new LifecycleRemovalListener(this, lifecycle));
            result = created;
            if(onStart) {
                created.onStart();
                result = created;
            }
        }

        return result;
    }

    /**
     * Records the name in parent once, in the order of first request, and returns the live list
     * stored under it in table. Entries added to that list later are what getAssignableNames
     * scans.
     */
    public final synchronized List getOrCreateList(String str) {
        List list;
        if(!((ArrayList)parent).contains(str)) {
            ((ArrayList)parent).add(str);
        }

        List existing = (List)(((HashMap)table).get(str));
        if(existing == null) {
            list = new ArrayList();
            ((HashMap)table).put(str, list);
        }
        else {
            list = existing;
        }
        return list;
    }

    /**
     * Changes only an existing binding, in the nearest scope up the parent chain that holds the
     * name. If no scope in the chain has it, the method throws rather than creating one.
     */
    public final void updateSymbol(String symbolName, SymbolValue value) {
        if(table != null && ((HashMap)table).containsKey(symbolName)) {
            ((HashMap)table).put(symbolName, value);
        }
        else if(((SharedRegistry)parent) != null) {
            ((SharedRegistry)parent).updateSymbol(symbolName, value);
        }
        else {
            throw new IllegalStateException("Trying to modify a non existent symbol: " + symbolName);
        }
    }

    /**
     * Always binds in this scope, so a name defined in a parent is shadowed here rather than
     * changed there.
     */
    public final void putSymbol(String symbolName, SymbolValue value) {
        if(((HashMap)table) == null) {
            table = new HashMap();
        }

        ((HashMap)table).put(symbolName, value);
    }

    /**
     * Uses containsKey, so a name bound to a null value still counts as present; the search goes
     * up the parent chain.
     */
    public final boolean hasSymbol(String symbolName) {
        return table != null && ((HashMap)table).containsKey(symbolName) ? true : (((SharedRegistry)parent) != null ? ((SharedRegistry)parent).hasSymbol(symbolName) : false);
    }

    /**
     * The checkState call ensures some scope in the chain holds the name, so the recursion to
     * parent always reaches the scope that removes it. Only that nearest binding is removed, and
     * any outer binding of the same name stays.
     */
    public final void clearEventName() {
        AnnotationArgumentVisitor.checkState(this.hasSymbol("gtm.globals.eventName"));
        if(table != null && ((HashMap)this.table).containsKey("gtm.globals.eventName")) {
            ((HashMap)this.table).remove("gtm.globals.eventName");
            return;
        }
        ((SharedRegistry)this.parent).clearEventName();
    }

    /**
     * Returns the nearest binding, which may be null if null was stored. A missing name throws at
     * the root.
     */
    public final SymbolValue getSymbol(String symbolName) {
        if(table != null && ((HashMap)table).containsKey(symbolName)) {
            return (SymbolValue)((HashMap)table).get(symbolName);
        }
        if(((SharedRegistry)parent) == null) {
            throw new IllegalStateException("Trying to get a non existent symbol: " + symbolName);
        }
        return ((SharedRegistry)parent).getSymbol(symbolName);
    }

    /**
     * Throws any Throwable, including checked ones, without declaring it. The cast to T is erased,
     * so no ClassCastException occurs, and the return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Maps each given class to the same handler in the ConcurrentHashMap in parent, so a later
     * call for the same class replaces the earlier handler.
     */
    public final void registerTypes(TypeHandler serializer, Class... types) {
        for(Class type : types) {
            ((ConcurrentHashMap)parent).put(type, serializer);
        }
    }

    @Override
    public Object convert(Object object) {
        try {
            ObjectWriter writer = (ObjectWriter)this.parent;
            byte[] bs = writer.writeValueAsBytes(object);
            Intrinsics.checkNotNullParameter(bs, "content");
            int length = bs.length;
            IoUtil.checkOffsetAndCount(bs.length, 0, length);
            ContentType contentType = (ContentType)this.table;
            return new ByteArrayBody(contentType, length, bs, 0);
        }
        catch(Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public SharedRegistry(Map map) {
        this.parent = map;
        // table becomes a memoized function built from this registry, so lookups through it are
        // cached by the LockBasedStore.
        this.table = new LockBasedStore("Java nullability annotation states").createMemoizedFunction(new NullabilityLookup(this, 20));
    }

    /**
     * Takes table first and parent second, the reverse of the three-argument form below.
     */
    public SharedRegistry(Object tableValue, Object parentValue) {
        this.table = tableValue;
        this.parent = parentValue;
    }

    public SharedRegistry(Object parentValue, Object tableValue, boolean ordered) {
        this.parent = parentValue;
        this.table = tableValue;
    }

    /**
     * Sets up the annotation-loader role: the protocol goes in parent and a new AnnotationReader
     * over module and sink goes in table.
     */
    public SharedRegistry(ModuleRef module, MemberAnnotationSink sink, ExtensionProtocol protocol) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        this.parent = protocol;
        this.table = new AnnotationReader(module, sink);
    }

    /**
     * Afterwards exactly one slot is non-null: a platform Messenger in parent or a MessengerCompat
     * in table, chosen by the binder's interface descriptor. Any other descriptor is logged and
     * makes the constructor throw RemoteException.
     */
    public SharedRegistry(IBinder binder) throws RemoteException {
        super();
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if(Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.parent = new Messenger(binder);
            this.table = null;
        }
        else if(Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.table = new MessengerCompat(binder);
            this.parent = null;
        }
        else {
            String s = String.valueOf(interfaceDescriptor);
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(s));
            throw new RemoteException();
        }
    }

    /**
     * Variant 18 stores Resources and their package name for getStringResource. Any other variant
     * reads the calendar style attributes and keeps only the year style in parent and the
     * year-today style in table. The other styles are created and then discarded, and the
     * TypedArray is recycled before returning.
     */
    public SharedRegistry(Context context, int variant) {
        super();
        switch(variant) {
            case 18: {
                AnnotationArgumentVisitor.checkNotNull(context);
                Resources resources = context.getResources();
                this.parent = resources;
                this.table = resources.getResourcePackageName(PlayServicesStrings.common_google_play_services_unknown_issue);
                return;
            }
            default: {
                TypedArray array = context.obtainStyledAttributes(AttrResolver.resolveOrThrow(CalendarAttrs.materialCalendarStyle, context,
                        CalendarPicker.class.getCanonicalName()).data, CalendarStyleables.MaterialCalendar);
                ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_dayStyle, 0));
                ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_dayInvalidStyle, 0));
                ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_daySelectedStyle, 0));
                ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_dayTodayStyle, 0));
                ColorStateList list = ResourceUtils.getColorStateList(context, array, CalendarStyleables.MaterialCalendar_rangeFillColor);
                this.parent = ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_yearStyle, 0));
                ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_yearSelectedStyle, 0));
                this.table = ItemStyle.create(context, array.getResourceId(CalendarStyleables.MaterialCalendar_yearTodayStyle, 0));
                new Paint().setColor(list.getDefaultColor());
                array.recycle();
                return;
            }
        }
    }

    /**
     * Each code sets up one role: 14 holds a node vector, 15 gives the list and map used by
     * getOrCreateList and getAssignableNames, 19 gives the holder-record structures, 20 pairs a
     * reference vector with a ReferenceQueue, and 21 pairs a SparseIntArray with the checker. Any
     * other value, including the 0 used by getInstance, makes two executors.
     */
    public SharedRegistry(int trackingEvents) {
        super();
        switch(trackingEvents) {
            case 14: {
                this.parent = new ObjectVector(new TreeNode[16]);
                break;
            }
            case 15: {
                this.parent = new ArrayList();
                this.table = new HashMap();
                break;
            }
            case 19: {
                this.parent = new IndexedArrayMap(0);
                this.table = new LongKeyedArray(null);
                break;
            }
            case 20: {
                this.parent = new ObjectVector(new Reference[16]);
                this.table = new ReferenceQueue();
                break;
            }
            case 21: {
                AvailabilityChecker checker = AvailabilityChecker.INSTANCE;
                this.parent = new SparseIntArray();
                this.table = checker;
                break;
            }
            default: {
                // Each pool has 2 core threads, a maximum of 8 and a 5-second keep-alive. Because
                // the LinkedBlockingQueue is unbounded, tasks wait in it once 2 threads are busy
                // instead of new threads being started.
                this.parent = new ThreadPoolExecutor(2, 8, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                this.table = new ThreadPoolExecutor(2, 8, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            }
        }
    }

    /**
     * Clears only bit 1 of the holder's record; an unknown holder is ignored. The record stays in
     * the map even if its flags reach zero.
     */
    public void clearFlag(androidx.recyclerview.widget.q holder) {
        HolderRecord record = (HolderRecord)((IndexedArrayMap)parent).get(holder);
        if(record == null) {
            return;
        }
        record.flags &= -2;
    }

    /**
     * Scans the LongKeyedArray from the end for the first value that is this same holder object.
     * It marks that slot DELETED and sets garbage so the array is compacted later, then stops, so
     * only one slot is cleared. After that, the holder's record is removed from parent, reset and
     * returned to the pool.
     */
    public void removeItem(androidx.recyclerview.widget.q holder) {
        LongKeyedArray holders = (LongKeyedArray)table;
        for(int index = holders.size() - 1; true; --index) {
            if(index >= 0) {
                if(holder != holders.valueAt(index)) {
                    continue;
                }

                if(holders.values[index] != SparseMarkers.DELETED) {
                    holders.values[index] = SparseMarkers.DELETED;
                    holders.garbage = true;
                }
            }
            break;
        }

        HolderRecord info = (HolderRecord)((IndexedArrayMap)parent).remove(holder);
        if(info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            HolderRecord.pool.release(info);
        }
    }

    /**
     * The double-checked locking ensures only one instance is built; the code 0 falls into the
     * default branch, so the singleton holds the two thread pools.
     */
    public static SharedRegistry getInstance() {
        if(instance == null) {
            synchronized(SharedRegistry.class) {
                if(instance == null) {
                    instance = new SharedRegistry(0);
                }
            }
        }
        return instance;
    }

    /**
     * Bit 4 is PRE and bit 8 is POST. If the record lacks the requested bit, the method returns
     * null before the flag is checked at all, so any other flag value throws only when its bits
     * are set. For example, with flags 12, consuming 4 leaves 8 and returns preInfo. Consuming 8
     * then leaves 0, and because 0 & 12 is 0 the record is removed and recycled.
     */
    public final HolderInfo consumeFlags(androidx.recyclerview.widget.q holder, int flag) {
        IndexedArrayMap map = (IndexedArrayMap)parent;
        int index = map.indexOfKey(holder);
        if(index < 0) {
            return null;
        }

        HolderRecord info = (HolderRecord)map.valueAt(index);
        if(info != null) {
            int infoFlags = info.flags;
            if((infoFlags & flag) != 0) {
                info.flags = infoFlags & ~flag;
                HolderInfo result;
                if(flag == 4) {
                    result = info.preInfo;
                }
                else {
                    if(flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    result = info.postInfo;
                }
                // The record is recycled once neither PRE nor POST remains, even if other bits
                // such as 1 are still set.
                if((info.flags & 12) == 0) {
                    map.removeAt(index);
                    info.flags = 0;
                    info.preInfo = null;
                    info.postInfo = null;
                    HolderRecord.pool.release(info);
                }

                return result;
            }
        }

        return null;
    }
}
