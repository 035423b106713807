/*
 * LambdaSwitch packs thirty one-argument functions into one class. Each call to invoke casts its
 * argument to the type the chosen case expects and returns a value whose kind depends on the case:
 * a Boolean, a String, null, Unit, a type or a sequence. The companion object holds one shared
 * instance for each case index from 0 through 29, each built with arity 1, so callers choose
 * behaviour by picking an instance rather than building one. The cases fall into groups: layer and
 * layout invalidation, declaration checks that return an error message or null, renderer and
 * semantics setup, clipped drawing, and reflection helpers.
 */
package unnamed

import android.content.Context
import java.lang.reflect.ParameterizedType

// Function object whose behaviour is selected by caseIndex.
class LambdaSwitch(
    arity: Int,
    val caseIndex: Int,
) : ArityLambda(arity), Function1<Any?, Any?> {

    /**
     * The cast at the top of each branch is the only type check, so an argument of the wrong type
     * throws ClassCastException before any side effect happens.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Case 0 checks only that the argument is a DeclName and then always answers true.
            0 -> {
                p1 as DeclName
                true
            }
            // Case 1 turns a map entry into an indented line from the key's name and the value; an
            // entry whose key is named size with value 3 gives "  size = 3".
            1 -> {
                p1 as Map.Entry<*, *>
                "  ${(p1.key as NameType).name} = ${p1.value}"
            }
            2 -> {
                p1 as LayerCoordinator
                // With no layer, the safe call skips invalidation and the case still returns Unit.
                p1.layer?.invalidate()
                Unit
            }
            3 -> {
                p1 as LayerCoordinator
                // Nothing happens once the owner scope is no longer valid.
                if (p1.isValidOwnerScope) {
                    val previousLayoutState = p1.layerProperties
                    // Without earlier properties there is nothing to compare against, so the
                    // parameters are updated and the change check is skipped.
                    if (previousLayoutState == null) {
                        p1.updateLayerParameters(true)
                    } else {
                        // tmpLayerProperties is a shared scratch object on the companion; it
                        // snapshots the nine transform values before updateLayerParameters can
                        // overwrite previousLayoutState, and the next call overwrites the
                        // snapshot.
                        val old = LayerCoordinator.tmpLayerProperties
                        old.scaleX = previousLayoutState.scaleX
                        old.scaleY = previousLayoutState.scaleY
                        old.translationX = previousLayoutState.translationX
                        old.translationY = previousLayoutState.translationY
                        old.rotationX = previousLayoutState.rotationX
                        old.rotationY = previousLayoutState.rotationY
                        old.rotationZ = previousLayoutState.rotationZ
                        old.cameraDistance = previousLayoutState.cameraDistance
                        old.transformOrigin = previousLayoutState.transformOrigin
                        // This must run after the snapshot so that the comparison below sees the
                        // values from before and after the update.
                        p1.updateLayerParameters(true)
                        // A change in any one of the nine fields counts as a move; scaleX going
                        // from 1.0 to 1.5 sets off the dispatch below, while an update that leaves
                        // all nine equal does nothing further.
                        if (old.scaleX != previousLayoutState.scaleX || old.scaleY != previousLayoutState.scaleY ||
                            old.translationX != previousLayoutState.translationX ||
                            old.translationY != previousLayoutState.translationY ||
                            old.rotationX != previousLayoutState.rotationX ||
                            old.rotationY != previousLayoutState.rotationY ||
                            old.rotationZ != previousLayoutState.rotationZ ||
                            old.cameraDistance != previousLayoutState.cameraDistance ||
                            old.transformOrigin != previousLayoutState.transformOrigin
                        ) {
                            val ownerNodes = p1.layoutNode
                            val layoutDelegate = ownerNodes.layoutDelegate
                            // Children that read coordinates are notified, but a relayout of this
                            // node is requested only when coordinates were read in a modifier or
                            // during placement.
                            if (layoutDelegate.childrenAccessingCoordinates > 0) {
                                if (layoutDelegate.coordinatesAccessedInModifier || layoutDelegate.coordinatesAccessedInPlacement) {
                                    ownerNodes.requestRelayout(false)
                                }
                                layoutDelegate.measurePassDelegate.notifyChildrenUsingCoordinates()
                            }
                            val owner = ownerNodes.owner
                            // A node with no owner skips the positioned dispatch; otherwise the
                            // node is queued and flagged before the measure-and-layout pass is
                            // scheduled to handle the queue.
                            if (owner != null) {
                                (owner.measureAndLayoutDelegate.onPositionedDispatcher.layoutNodes as NodeVector).add(ownerNodes)
                                ownerNodes.needsOnPositionedDispatch = true
                                owner.scheduleMeasureAndLayout(null)
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                p1 as ObserverNodeScope
                // Case 4 passes the read change on to the observer node only while the scope is
                // still valid.
                if (p1.isValidOwnerScope) {
                    p1.observerNode.onObservedReadsChanged()
                }
                Unit
            }
            5 -> {
                // Case 5 changes the given options in place: it hides where a declaration is
                // defined and its source file, and turns verbose output on.
                p1 as RendererOptions
                p1.showDefinedIn = false
                p1.showSourceFile = false
                p1.verbose = true
                Unit
            }
            // Cases 6, 19, 21, 23 and 25 only check the argument's type and return Unit.
            6 -> {
                p1 as RenderTarget
                Unit
            }
            7 -> {
                p1 as FunctionDecl
                // Case 7 returns an error message or null when the check passes; a function with
                // no parameters fails as well, because p is then null.
                val p = p1.getValueParameters().lastOrNull()
                if (p == null || DeclUtils.declaresOrInheritsDefaultValue(p) || p.varargElementType != null) {
                    "last parameter should not have a default value or be a vararg"
                } else {
                    null
                }
            }
            8 -> {
                p1 as FunctionDecl
                val container = p1.getContainingDeclaration()
                // Case 8 passes functions declared directly in Any.
                if (container is ClassDecl && BuiltInChecks.isBuiltInClass(container, StdNames.any)) {
                    null
                } else {
                    val overriddenDescriptors = p1.getOverriddenDescriptors()
                    if (overriddenDescriptors.isNotEmpty()) {
                        // A function that overrides any declaration in Any also passes, and the
                        // return exits invoke itself with null.
                        for (overridden in overriddenDescriptors) {
                            val overriddenContainer = overridden.getContainingDeclaration()
                            if (overriddenContainer is ClassDecl && BuiltInChecks.isBuiltInClass(overriddenContainer, StdNames.any)) {
                                return null
                            }
                        }
                    }
                    // Otherwise only a value class may pass, with equals taking exactly one
                    // parameter of its own normalized default type, returning Boolean, and having
                    // no type parameters and no extension receiver.
                    val klass = (p1.getContainingDeclaration() as? ClassDecl)?.takeIf { ClassChecks.isValueClass(it) }
                    val defaultType = klass?.getDefaultType()
                    val normalizedType = defaultType?.let { TypeUtils.normalize(it) }
                    val returnType = p1.getReturnType()
                    when {
                        normalizedType != null && returnType != null && (p1 as NamedDecl).getName() == OperatorNames.EQUALS &&
                                (BuiltInChecks.isConstructedFrom(returnType, StdNames.boolean) || BuiltInChecks.isBooleanType(returnType)) &&
                                p1.getValueParameters().size == 1 &&
                                TypeUtils.normalize((p1.getValueParameters()[0] as ValueDecl).getType()) == normalizedType &&
                                p1.getTypeParameters().isEmpty() && p1.getExtensionReceiverParameter() == null -> null
                        else -> {
                            // The message always names equals in Any; the value-class form, with
                            // the class's rendered type, is appended only when the container is a
                            // value class.
                            buildString {
                                append("must override ''equals()'' in Any")
                                if (ClassChecks.isValueClass(p1.getContainingDeclaration())) {
                                    val clazz = p1.getContainingDeclaration() as ClassDecl
                                    append(" or define ''equals(other: ${TypeRenderer.COMPACT.renderType(TypeUtils.normalize(clazz.getDefaultType()))}): Boolean''")
                                }
                            }
                        }
                    }
                }
            }
            9 -> {
                p1 as FunctionDecl
                // Case 9 prefers the dispatch receiver and uses the extension receiver only when
                // there is no dispatch receiver.
                val p = p1.getDispatchReceiverParameter() ?: p1.getExtensionReceiverParameter()

                // A missing return type counts as not assignable.
                val returnTypeAssignableReceiver = p != null &&
                        (p1.getReturnType()?.let { TypeChecker.DEFAULT.isSubtypeOf(it, p.getType()) } ?: false)

                // As a fallback, an expect class receiver is resolved through its class id in its
                // module to a type alias, and the return type is tested against the alias's
                // expanded type; any missing step makes the result false.
                val missingContextReceiverIsAssignable = p != null && (returnTypeAssignableReceiver || run {
                    val d = p.getValue() as? ClassReceiver ?: return@run false

                    val contextReceivers = d.classDecl

                    if (contextReceivers.isExpect()) {
                        val classId = DeclUtils.getClassId(contextReceivers) ?: return@run false
                        val alias = ModuleLookup.findClassifier(DeclUtils.getModule(contextReceivers), classId) as? TypeAliasDecl
                            ?: return@run false
                        val returnType = p1.getReturnType() ?: return@run false
                        TypeChecker.DEFAULT.isSubtypeOf(returnType, alias.getExpandedType())
                    } else {
                        false
                    }
                })

                if (missingContextReceiverIsAssignable) {
                    null
                } else {
                    "receiver must be a supertype of the return type"
                }
            }
            // Case 10 is true exactly when the scope is no longer valid.
            10 -> !(p1 as OwnerScope).isValidOwnerScope
            // Cases 11 to 17 act only on attached nodes and ignore detached ones; cases 11 and 12
            // have the same effect and both yield Unit, as do 13 and 14.
            11 -> {
                p1 as LayoutTreeNode
                if (p1.isAttached()) {
                    p1.requestRelayout(false)
                }
                Unit
            }
            12 -> (p1 as LayoutTreeNode).run {
                if (isAttached()) {
                    requestRelayout(false)
                }
            }
            13 -> {
                p1 as LayoutTreeNode
                if (p1.isAttached()) {
                    p1.requestLookaheadRelayout(false)
                }
                Unit
            }
            14 -> (p1 as LayoutTreeNode).run {
                if (isAttached()) {
                    requestLookaheadRelayout(false)
                }
            }
            15 -> {
                p1 as LayoutTreeNode
                if (p1.isAttached()) {
                    // Cases 15 and 16 ask for a normal or a lookahead remeasure through the
                    // companion helpers on LayoutTreeNode.
                    LayoutTreeNode.requestRemeasure(p1, false, 7)
                }
                Unit
            }
            16 -> {
                p1 as LayoutTreeNode
                if (p1.isAttached()) {
                    LayoutTreeNode.requestLookaheadRemeasure(p1, false, 7)
                }
                Unit
            }
            17 -> {
                p1 as LayoutTreeNode
                if (p1.isAttached()) {
                    p1.invalidateSemantics()
                }
                Unit
            }
            // Case 18 reads the value through NamedValueImpl, so any other NamedValue
            // implementation throws at the cast.
            18 -> ((p1 as NamedValue) as NamedValueImpl).value
            19 -> {
                p1 as EmptyScope
                Unit
            }
            20 -> {
                // Case 20 formats a message with its position, as in position 4: 'text'.
                p1 as PositionedMessage
                "position ${p1.position}: '${p1.message()}'"
            }
            21 -> {
                p1 as EmptyReceiver
                Unit
            }
            22 -> {
                // Case 22 ignores the context it is given and always returns ContextDefault.
                p1 as Context
                ContextDefault
            }
            23 -> {
                p1 as SemanticsReceiver
                Unit
            }
            24 -> {
                p1 as SemanticsReceiver
                // Case 24 sets the role property of the receiver to PRESET.
                SemanticsKeys.role.setValue(p1, RoleKind.PRESET)
                Unit
            }
            25 -> {
                p1 as SemanticsReceiver
                Unit
            }
            26 -> {
                p1 as DrawContentScope
                val c = p1.drawScope.drawContext
                val layout = c.size()
                // The save comes before the try so that the restore in finally always pairs with
                // it, and the size is reset even if drawContent throws.
                c.canvas().save()

                try {
                    val matrix = (c.transform as ContextTransform).drawContext as DrawingContext
                    // The clip rectangle covers every x value and runs from y 0 down to the
                    // largest float.
                    matrix.canvas().clipRect(-Float.MAX_VALUE, 0f, Float.MAX_VALUE, Float.MAX_VALUE, 1)

                    p1.drawContent()
                } finally {
                    c.canvas().restore()
                    c.setSize(layout)
                }
                Unit
            }
            // Case 27 adds a prefix to the string, so abc becomes "(raw) abc".
            27 -> "(raw) ${p1 as String}"
            // Case 28 returns the owner type only when it is itself parameterized, and null
            // otherwise; for Outer<A>.Inner<B> it gives Outer<A>.
            28 -> (p1 as java.lang.reflect.ParameterizedType).ownerType as? java.lang.reflect.ParameterizedType
            else -> (p1 as java.lang.reflect.ParameterizedType).actualTypeArguments.asSequence()
        }
    }

    /**
     * Each instance is created once and then shared by all callers; every index other than 0
     * through 28 reaches the else branch, which returns a lazy sequence over the type arguments.
     */
    companion object {
        @JvmField val CASE_0 = LambdaSwitch(1, 0)
        @JvmField val CASE_1 = LambdaSwitch(1, 1)
        @JvmField val CASE_2 = LambdaSwitch(1, 2)
        @JvmField val CASE_3 = LambdaSwitch(1, 3)
        @JvmField val CASE_4 = LambdaSwitch(1, 4)
        @JvmField val CASE_5 = LambdaSwitch(1, 5)
        @JvmField val CASE_6 = LambdaSwitch(1, 6)
        @JvmField val CASE_7 = LambdaSwitch(1, 7)
        @JvmField val CASE_8 = LambdaSwitch(1, 8)
        @JvmField val CASE_9 = LambdaSwitch(1, 9)
        @JvmField val CASE_10 = LambdaSwitch(1, 10)

        @JvmField val CASE_11 = LambdaSwitch(1, 11)
        @JvmField val CASE_12 = LambdaSwitch(1, 12)

        @JvmField val CASE_13 = LambdaSwitch(1, 13)
        @JvmField val CASE_14 = LambdaSwitch(1, 14)

        @JvmField val CASE_15 = LambdaSwitch(1, 15)
        @JvmField val CASE_16 = LambdaSwitch(1, 16)
        @JvmField val CASE_17 = LambdaSwitch(1, 17)
        @JvmField val CASE_18 = LambdaSwitch(1, 18)
        @JvmField val CASE_19 = LambdaSwitch(1, 19)
        @JvmField val CASE_20 = LambdaSwitch(1, 20)
        @JvmField val CASE_21 = LambdaSwitch(1, 21)
        @JvmField val CASE_22 = LambdaSwitch(1, 22)
        @JvmField val CASE_23 = LambdaSwitch(1, 23)
        @JvmField val CASE_24 = LambdaSwitch(1, 24)
        @JvmField val CASE_25 = LambdaSwitch(1, 25)
        @JvmField val CASE_26 = LambdaSwitch(1, 26)
        @JvmField val CASE_27 = LambdaSwitch(1, 27)
        @JvmField val CASE_28 = LambdaSwitch(1, 28)
        @JvmField val CASE_29 = LambdaSwitch(1, 29)
    }
}
