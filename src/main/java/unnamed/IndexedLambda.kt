/*
 * Routes many small callbacks through one class. The index chosen at construction picks a branch,
 * and the payload is cast to the type that branch expects before its work runs. The branches cover
 * UI actions such as clicks, toggles, focus requests and posting to a dots indicator. Others build
 * a SQLite helper or an HTTP engine's coroutine context. Most of the rest read deserialized Kotlin
 * metadata for names, annotations and member scopes. Some branches also read static callbacks or
 * defaults.
 */
package unnamed

import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import java.io.File

/**
 * A payload that does not match the type its index expects fails with ClassCastException at the
 * cast. Any index outside 0..28 falls into the else branch.
 */
class IndexedLambda(val payload: Any?, val index: Int) : ArityLambda(0), () -> Unit {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val holder = payload as ClickCallbackHolder
                holder.onClick.invoke()
                // Always reports true once the click callback has run.
                return true
            }
            1 -> {
                val owner = payload as CollectionOwner
                // Each call wraps the current result of owner.elements() in a new
                // ElementsSnapshot.
                return ElementsSnapshot(owner.elements())
            }
            2 -> {
                val model = payload as ToggleModel
                // Flips the stored Boolean; a value that is not a Boolean throws
                // ClassCastException.
                model.toggled.value = !(model.toggled.value as Boolean)
                return Unit
            }
            3 -> {
                val model = payload as ActionModel
                ActionDispatcher.dispatch(model)
                return Unit
            }
            4 -> {
                val m = payload as Map<String, Any?>
                // Adds one term per entry, so the result does not depend on iteration order.
                // Arrays are hashed by content, so two maps holding equal arrays under equal keys
                // give the same total. Example: a key hashing to 1 with a value hashing to 2 gives
                // 127 xor 2 = 125.
                return m.entries.sumOf { (key, value) ->
                    val hash = when (value) {
                        is BooleanArray -> value.contentHashCode()
                        is CharArray -> value.contentHashCode()
                        is ByteArray -> value.contentHashCode()
                        is ShortArray -> value.contentHashCode()
                        is IntArray -> value.contentHashCode()
                        is FloatArray -> value.contentHashCode()
                        is LongArray -> value.contentHashCode()
                        is DoubleArray -> value.contentHashCode()
                        is Array<*> -> value.contentHashCode()
                        else -> value!!.hashCode()
                    }
                    // Multiplication binds tighter than infix xor, so this is (key hash × 127) xor
                    // value hash. The Int sum wraps on overflow.
                    key.hashCode() * 127 xor hash
                }
            }
            5 -> {
                val args = payload as Array<Any?>
                return ArrayConversions.wrap(args)
            }
            6 -> {
                val request = payload as DescriptorRequest
                // Resolves the reference through the request's own resolver and returns that
                // descriptor's default type.
                return request.resolver.resolve(request.reference).defaultType()
            }
            7 -> {
                val t = payload as TypeProjection
                return t.getType()
            }
            8 -> {
                val it = payload as Iterable<*>
                return it.iterator()
            }
            9 -> {
                val defaults = StaticLambdas.configDefaults
                val holder = payload as ConfigHolder
                val source = holder.config
                // Builds a detached copy. For every non-static field holding a PropertyDelegate,
                // the source's current value is read once and stored in the copy inside a
                // FixedValueDelegate bound to the copy. Fields without a delegate keep whatever
                // ConfigBuilder() gave them.
                val copy = ConfigBuilder()
                val declaredFields = ConfigBuilder::class.java.declaredFields
                for (field in declaredFields) {
                    // skip static fields
                    if ((field.modifiers and 8) == 0) {
                        // Lets get and set reach non-public fields, which would otherwise throw
                        // IllegalAccessException.
                        field.isAccessible = true
                        val delegate = field.get(source) as? PropertyDelegate
                        if (delegate != null) {
                            val name = field.name
                            // the result is not used: the getter name below always takes the "get" prefix
                            name.startsWith("is", false)
                            val owner = ConfigBuilder::class
                            var capitalized = name
                            if (capitalized.length > 0) {
                                capitalized = Character.toUpperCase(capitalized[0]) + capitalized.substring(1)
                            }
                            // Example: a field named timeout produces the getter name getTimeout,
                            // and an empty name gives just get.
                            val getterName = "get" + capitalized
                            val value = delegate.getValue(source, PropertyRef(owner, name, getterName))
                            field.set(copy, FixedValueDelegate(value, copy))
                        }
                    }
                }
                // The defaults run on the copy after every value is copied and before frozen is
                // set.
                defaults.invoke(copy)
                copy.frozen = true
                return ConfigHolder(copy)
            }
            10 -> {
                val members = payload as ClassMemberNames
                // Collects into a HashSet the names of functions and properties seen in each
                // supertype's member scope. It adds the names of functions and properties declared
                // in the class's own proto. A name found in several of these sources is kept once.
                val set = HashSet<SimpleName>()
                val owner = members.classDescriptor as DeserializedClass
                val supertypeMembers = (owner.supertypeSource.compute() as Collection<*>)
                    .flatMap { supertype ->
                        (ScopeDefaults.contributedDescriptors((supertype as KotlinType).getMemberScope(), null, 3) as Collection<NamedDescriptor>)
                            .filter { it is SimpleFunctionMember || it is PropertyMember }
                    }
                supertypeMembers.forEach { set.add(it.getName()) }

                val classProto = owner.classProto
                // Each proto entry's name field is turned into a name through the class context's
                // name resolver.
                classProto.functionList
                    .iterator()
                    .forEach { set.add(NameResolverUtils.getName(owner.context.nameResolver as NameResolver, it.name)) }
                classProto.propertyList
                    .iterator()
                    .forEach { set.add(NameResolverUtils.getName(owner.context.nameResolver as NameResolver, it.name)) }
                return set + set
            }
            11 -> {
                val scope = payload as DeserializedMembers
                val n = scope.nonDeclaredClassifierNames()
                // A null set of non-declared classifier names makes the whole result null rather
                // than partial. Otherwise class names, type alias names and those names are
                // joined.
                return if (n != null) {
                    scope.classNames() + scope.impl.typeAliasesByName.keys + n
                } else {
                    null
                }
            }
            12 -> {
                val classNames = payload as PackageClassNames
                // Keeps only ids whose relative class name has a root parent, meaning top-level
                // classes. For example Outer passes, while Outer.Inner, whose parent is Outer, is
                // dropped. Excluded ids are removed too, and the rest are reduced to short names.
                return (classNames.classDataFinder.classIdToProto as LinkedHashMap<*, *>).keys
                    .filter { (it as ClassId).relativeClassName.parent().isRoot() && it !in ClassDeserializerConstants.excludedClassIds }
                    .map { (it as ClassId).getShortClassName() }
            }
            13 -> {
                val typeParameter = payload as DeserializedTypeParameter
                val context = typeParameter.context
                // Annotations come from the context's annotation loader, read from the type
                // parameter's proto with the context's name resolver and copied into a list.
                return (context.components as DeserializationComponents).annotationLoader
                    .loadTypeParameterAnnotations(typeParameter.proto, context.nameResolver as NameResolver)
                    .toList()
            }
            14 -> {
                val baseDotsIndicator = payload as BaseDotsIndicator
                // View.post runs the task later on the view's UI thread, after this call has
                // returned, not inline.
                baseDotsIndicator.post(IndexedRunnable(baseDotsIndicator, 3))
                return Unit
            }
            15 -> {
                val state = payload as ValueState
                // The stored value may be any Number; it is converted to Float.
                return (state.value as Number).toFloat()
            }
            16 -> {
                val requestNode = payload as FocusRequestNode
                // Finds the first focus target reachable from the request node. It looks first
                // through the node itself and its delegates, then through its children. It then
                // requests focus on that target or, when the target cannot take focus, hands the
                // request on through findChildOnEnter.
                val onEnter = StaticLambdas.requestFocusCallback
                var current: ModifierNode? = requestNode.node
                var stack: NodeVector? = null
                var target: FocusTargetNode? = null
                // 0x400 marks nodes of the focus-target kind; first look at the node itself and its delegates
                while (current != null) {
                    if (current is FocusTargetNode) {
                        target = current
                        break
                    }
                    if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        // Only delegates carrying the kind bit count. With exactly one, the walk
                        // moves into it directly. With two or more, the node chosen so far and
                        // each further match go onto the stack. Example: delegates A (bit), B (no
                        // bit) and C (bit) first set current to A, then push A and C, leaving
                        // current null.
                        while (delegate != null) {
                            if ((delegate.kindSet and 0x400) != 0) {
                                if (++count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // A count of 1 means current already points at the single matching
                        // delegate, so the loop goes on there without touching the stack.
                        // Otherwise the next node is popped.
                        if (count == 1) {
                            continue
                        }
                    }
                    // The loop ends once popOrNull returns null.
                    current = NodeTraversal.popOrNull(stack)
                }
                // otherwise search the children depth-first
                if (target == null) {
                    val self = requestNode.node
                    if (!self.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // The depth-first stack starts with capacity 16. It is seeded with the node's
                    // first child, or through addChildren when there is none.
                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = self.child
                    if (firstChild == null) {
                        NodeTraversal.addChildren(branches, self)
                    } else {
                        branches.add(firstChild)
                    }
                    search@ while (branches.isNotEmpty()) {
                        val top = branches.removeAt(branches.size - 1) as ModifierNode
                        // When the popped node's aggregate child kinds lack the bit, its children
                        // are pushed and its own chain is not scanned.
                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                            NodeTraversal.addChildren(branches, top)
                            continue
                        }
                        var branch: ModifierNode? = top
                        // Walks the child chain up to the first node carrying the bit and searches
                        // that node and its delegates as above. The chain then stops whether or
                        // not a target turned up.
                        while (branch != null) {
                            if ((branch.kindSet and 0x400) != 0) {
                                var pending: NodeVector? = null
                                var node: ModifierNode? = branch
                                while (node != null) {
                                    if (node is FocusTargetNode) {
                                        target = node
                                        // The labelled break leaves the outer depth-first loop as
                                        // soon as any target is found.
                                        break@search
                                    }
                                    if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                        var delegate = node.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                if (++count == 1) {
                                                    node = delegate
                                                } else {
                                                    if (pending == null) {
                                                        pending = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (node != null) {
                                                        pending.add(node)
                                                        node = null
                                                    }
                                                    pending.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    node = NodeTraversal.popOrNull(pending)
                                }
                                break
                            }
                            branch = branch.child
                        }
                    }
                }
                // Reports false when neither phase found a target.
                val focusTarget = target ?: return false
                return if (focusTarget.focusProperties().canFocus) {
                    RuntimeSupport.performRequestFocus(focusTarget)
                } else {
                    FocusSearch.findChildOnEnter(focusTarget, 7, onEnter)
                }
            }
            17 -> {
                val config = payload as OpenHelperConfig
                // The no-backup path is used only on SDK 23 or later, with a non-null name and the
                // config flag set. In that case the name becomes an absolute file path inside
                // noBackupFilesDir; otherwise the name is passed on as given.
                val helper: SQLiteOpenHelper = if (Build.VERSION.SDK_INT >= 23 && config.name != null && config.useNoBackupDirectory) {
                    val noBackupDir = config.context.noBackupFilesDir
                    val absolutePath = File(noBackupDir, config.name).absolutePath
                    OpenHelper(config.context, absolutePath, RefHolder(6), config.callback, config.allowDataLossOnRecovery)
                } else {
                    OpenHelper(config.context, config.name, RefHolder(6), config.callback, config.allowDataLossOnRecovery)
                }
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }
            18 -> {
                val scope = payload as FunctionsMemberScope
                // Gathers inherited callables from all supertypes' member scopes and groups them
                // by name, then splits each group into functions and other callables. Functions
                // are passed with the declared functions of the same name, and other callables
                // with an empty list. What FakeOverrideCollector puts into result is compacted and
                // appended after the declared functions.
                val declared = scope.declaredFunctions()
                val result = ArrayList<Any?>(3)
                val containingClass = scope.containingClass
                containingClass.getTypeConstructor().getSupertypes()
                    .flatMap { ScopeDefaults.contributedDescriptors(it.getMemberScope(), null, 3) }
                    .filterIsInstance<CallableMember>()
                    .groupBy { it.getName() }
                    .forEach { (name, functionDescriptors) ->
                        functionDescriptors.groupBy {
                            // True for functions, false for every other callable.
                            it is FunctionMember
                        }
                            .forEach { (isFunction, list) ->
                                OverrideResolver.DEFAULT.generateOverrides(name, list, if (isFunction) {
                                    declared.filter { it.getName() == name }
                                } else {
                                    emptyList()
                                }, containingClass, FakeOverrideCollector(result, scope))
                            }
                    }
                return declared + CollectionCompaction.compact(result)
            }
            19 -> {
                val provider = payload as ValueProvider
                return provider.invoke()
            }
            20 -> {
                val state = payload as EngineState
                return state.current
            }
            21 -> {
                val engine = payload as OkHttpEngineBase
                // The context is assembled from a root job with no parent, an exception handler
                // built from ignoreAll, the engine's dispatcher and a fixed name.
                return RootSupervisor(null) + ExceptionHandler(HandlerLambdas.ignoreAll, 0) + engine.dispatcher + ContextName("ktor-okhttp-context")
            }
            22 -> {
                val scope = payload as ScopeWithContext
                return ContextScopes.fromContext(scope.coroutineContext)
            }
            23 -> {
                val host = payload as ViewHost
                // input_method is the same key as Context.INPUT_METHOD_SERVICE; the lookup goes
                // through the host view's context.
                return (host.view as View).context.getSystemService("input_method") as InputMethodManager
            }
            24 -> {
                payload as DetachedEntry
                // this branch always fails
                throw NullPointerException()
            }
            25 -> {
                val annotation = payload as RetentionAnnotation
                val argument = annotation.firstArgument
                return if (argument is EnumArgument) {
                    // An enum argument whose entry name is found in retentionByName becomes one
                    // map entry: retention mapped to an enum value of the retention annotation
                    // class. A missing mapping or a non-enum argument gives an empty map.
                    AnnotationTargetMapper.retentionByName[SimpleName.identifier(argument.entry.name).asString()]
                } else {
                    null
                }.let {
                    if (it != null) {
                        mapOf(AnnotationArgNames.retention to EnumEntryValue(ClassId.topLevel(BuiltinNames.retentionAnnotation), SimpleName.identifier(it.name)))
                    } else {
                        null
                    }
                } ?: emptyMap()
            }
            26 -> {
                val annotation = payload as TargetAnnotation
                // An array argument maps all its elements, and a single enum argument is wrapped
                // in a one-element list. Any other argument, or a null mapping, yields an empty
                // map.
                return when (val e = annotation.firstArgument) {
                    is ArrayArgument -> AnnotationTargetMapper.mapTargetArguments(e.elements())
                    is EnumArgument -> AnnotationTargetMapper.mapTargetArguments(listOf(e))
                    else -> null
                }.let {
                    if (it != null) {
                        mapOf(AnnotationArgNames.target to it)
                    } else {
                        null
                    }
                } ?: emptyMap()
            }
            27 -> {
                val settings = payload as ReportLevelSettings
                // Example: a global level described as warn, a migration level strict and an
                // annotation Foo at ignore give warn, under-migration:strict, @Foo:ignore. The
                // migration entry appears only when that level is non-null.
                return buildList {
                    add(settings.globalLevel.description)
                    settings.migrationLevel?.let {
                        add("under-migration:" + it.description)
                    }

                    for ((key, value) in settings.annotationLevels) {
                        add("@" + key + ":" + value.description)
                    }
                }.toTypedArray()
            }
            28 -> {
                val builtIns = payload as BuiltInsSettingsOwner
                // After the computation returns, the field is cleared, so a second call finds null
                // and throws AssertionError. If the computation throws, the field is kept.
                return (builtIns.settingsComputation
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")).invoke().also {
                    builtIns.settingsComputation = null
                }
            }
            else -> {
                val scope = payload as PackageScopeOwner
                // Builds one part scope per binary class of the package fragment. Parts for which
                // createPartScope returns null are dropped before the list goes to nonEmptyScopes.
                return ScopeLists.nonEmptyScopes(scope.packageFragment.binaryClasses.values
                    .flatMap { partClass ->
                        (scope.context.components as ResolverComponents).descriptorResolver.createPartScope(scope.packageFragment, partClass)
                            ?.let { listOf(it) }
                            ?: emptyList()
                    }).toTypedArray()
            }
        }
    }

}
