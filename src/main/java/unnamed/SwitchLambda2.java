/*
 * Runs many unrelated one-argument callbacks from a single Function1 class, chosen by the caseId
 * given at construction. Each case casts both the captured object and the argument to its own
 * types, so a caseId paired with the wrong captured type fails with ClassCastException. The larger
 * cases scan a class's methods, constructors and fields by reflection to collect annotations, map
 * a type's arguments to substitutions, find or build a deserialized class descriptor, and draw a
 * border through a cache kept on the captured modifier. The other cases format collection and map
 * entries, convert a color, or run small side effects that return Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.CancellationSignal;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dispatches invoke on caseId. Cases 0 to 28 are handled explicitly, and every other value,
 * including negative ones, reaches the default branch.
 */
public final class SwitchLambda2 extends ArityLambda implements Function1 {
   /**
    * Selects the switch branch in invoke. It is fixed at construction, so each instance always
    * runs the same branch.
    */
   public final int caseId;
   /**
    * The receiver the chosen branch works on, such as a resolver, a collection, a modifier or a
    * StringBuilder. Its type depends entirely on caseId.
    */
   public final Object captured;

   /**
    * The value 1 passed to the superclass is the arity, matching the single argument of invoke.
    */
   public SwitchLambda2(Object ref, int caseId) {
      super(1);
      this.caseId = caseId;
      this.captured = ref;
   }

   /**
    * The result depends on the case: a built object, a String, a Boolean, a list, null, or
    * Unit.INSTANCE for cases run only for their side effects.
    */
   @Override
   public final Object invoke(Object value) {
      // This is the stroke width case 15 uses when the radius is zero, and the upper value case 21
      // uses when clamping opacity.
      float alpha = 1.0f;
      float zero = 0.0f;
      // Shared by cases 15 and 17. It starts false on every call, so a case returns true only when
      // it sets it.
      boolean matched = false;
      DeclaredFunction declaredFunction = null;
      // Case 18 returns this null on each of its early exits. Case 17 sets it only while checking
      // an equals parameter.
      Object result = null;
      Unit unit = Unit.INSTANCE;
      Object captured = this.captured;
      switch (this.caseId) {
         case 0: {
            KClassHolder kotlinClass = (KClassHolder) value;
            Intrinsics.checkNotNullParameter(kotlinClass, "kotlinClass");
            AnnotationResolver resolver = (AnnotationResolver) captured;
            resolver.getClass();
            // Method and constructor entries are written into these maps through the collector.
            // The fields map is passed to ClassAnnotationData without the field loop writing to it
            // directly.
            HashMap methods = new HashMap<>();
            HashMap constructors = new HashMap<>();
            HashMap fields = new HashMap<>();
            ClassMemberCollector classMemberCollector = new ClassMemberCollector(resolver, methods, constructors);
            Class<?> klass = kotlinClass.klass;
            Intrinsics.checkNotNullParameter(klass, "klass");
            Method[] declaredMethods = klass.getDeclaredMethods();
            Intrinsics.checkNotNullExpressionValue(declaredMethods, "klass.declaredMethods");

            // The loop builds a signature for each declared method, opens a sink for it, feeds in
            // the method's own annotations and then its parameter annotations, and calls finish on
            // the sink.
            for (Method method : declaredMethods) {
               MemberName name = MemberName.fromString(method.getName());
               // The signature is "(" followed by each parameter type's descriptor in order, then
               // ")" and the return type's descriptor, which has the shape of a JVM method
               // descriptor.
               StringBuilder builder = new StringBuilder("(");
               Class<?>[] parameterTypes = method.getParameterTypes();
               Intrinsics.checkNotNullExpressionValue(parameterTypes, "method.parameterTypes");

               for (Class<?> parameterType : parameterTypes) {
                  Intrinsics.checkNotNullExpressionValue(parameterType, "parameterType");
                  builder.append(DescriptorUtil.jvmDescriptor(parameterType));
               }

               StringBuilder withReturn = builder.append(")");
               Class<?> returnType = method.getReturnType();
               Intrinsics.checkNotNullExpressionValue(returnType, "method.returnType");
               String methodDesc = withReturn.append(DescriptorUtil.jvmDescriptor(returnType)).toString();
               Intrinsics.checkNotNullExpressionValue(methodDesc, "sb.toString()");
               // The sink is bound to this name and signature. Member annotations are resolved
               // into its collected list, and parameter annotations go through
               // visitParameterAnnotation.
               MemberAnnotationSink visitor = classMemberCollector.visitMember(name, methodDesc);
               Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
               Intrinsics.checkNotNullExpressionValue(declaredAnnotations, "method.declaredAnnotations");

               for (Annotation annotation : declaredAnnotations) {
                  Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                  // The annotation's type is turned back into a Java Class so that classIdOf and
                  // the argument visitor both work on the same Class.
                  Class annotationType = TypefaceLoader.toJavaClass(TypefaceLoader.annotationTypeOf(annotation));
                  ClassId classId = DescriptorUtil.classIdOf(annotationType);
                  ReflectAnnotation reflectAnnotation = new ReflectAnnotation(annotation);
                  // A null visitor means the resolver did not want this annotation's arguments, so
                  // they are not visited. Whatever the resolver records goes into the sink's
                  // collected list.
                  AnnotationVisitor annotationVisitor = ((AnnotationResolver) ((ClassMemberCollector) visitor.collector).resolver).resolveAnnotation(classId, reflectAnnotation, (ArrayList) visitor.collected);
                  if (annotationVisitor != null) {
                     AnnotationArgumentVisitor.visitAnnotation(annotationVisitor, annotation, annotationType);
                  }
               }

               Annotation[][] parameterAnnotations = method.getParameterAnnotations();
               Intrinsics.checkNotNullExpressionValue(parameterAnnotations, "method.parameterAnnotations");
               // Indices here match the declared parameter positions directly. Unlike the
               // constructor loop below, no offset is applied.
               int parameterCount = parameterAnnotations.length;

               for (int index = 0; index < parameterCount; ++index) {
                  Annotation[] annotations = parameterAnnotations[index];
                  Intrinsics.checkNotNullExpressionValue(annotations, "annotations");

                  for (Annotation annotation : annotations) {
                     Class annotationType = TypefaceLoader.toJavaClass(TypefaceLoader.annotationTypeOf(annotation));
                     AnnotationVisitor paramVisitor = visitor.visitParameterAnnotation(index, DescriptorUtil.classIdOf(annotationType), new ReflectAnnotation(annotation));
                     if (paramVisitor != null) {
                        AnnotationArgumentVisitor.visitAnnotation(paramVisitor, annotation, annotationType);
                     }
                  }
               }

               // Called once per method, only after all of its own and parameter annotations have
               // been visited.
               visitor.finish();
            }

            Constructor<?>[] declaredConstructors = klass.getDeclaredConstructors();
            Intrinsics.checkNotNullExpressionValue(declaredConstructors, "klass.declaredConstructors");

            for (Constructor<?> constructor : declaredConstructors) {
               // Every constructor shares the one special INIT name, so constructors are told
               // apart only by their descriptors.
               MemberName memberName = SpecialNames.INIT;
               Intrinsics.checkNotNullExpressionValue(constructor, "constructor");
               StringBuilder builder = new StringBuilder("(");
               Class<?>[] parameterTypes = constructor.getParameterTypes();
               Intrinsics.checkNotNullExpressionValue(parameterTypes, "constructor.parameterTypes");

               for (Class<?> parameterType : parameterTypes) {
                  Intrinsics.checkNotNullExpressionValue(parameterType, "parameterType");
                  builder.append(DescriptorUtil.jvmDescriptor(parameterType));
               }

               // Constructors always get a void return descriptor, because getReturnType is not
               // available for a Constructor.
               String methodDesc = builder.append(")V").toString();
               Intrinsics.checkNotNullExpressionValue(methodDesc, "sb.toString()");
               MemberAnnotationSink visitor = classMemberCollector.visitMember(memberName, methodDesc);
               Annotation[] declaredAnnotations = constructor.getDeclaredAnnotations();
               Intrinsics.checkNotNullExpressionValue(declaredAnnotations, "constructor.declaredAnnotations");

               for (Annotation annotation : declaredAnnotations) {
                  Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                  Class annotationType = TypefaceLoader.toJavaClass(TypefaceLoader.annotationTypeOf(annotation));
                  ClassId classId = DescriptorUtil.classIdOf(annotationType);
                  ReflectAnnotation reflectAnnotation = new ReflectAnnotation(annotation);
                  AnnotationVisitor annotationVisitor = ((AnnotationResolver) ((ClassMemberCollector) visitor.collector).resolver).resolveAnnotation(classId, reflectAnnotation, (ArrayList) visitor.collected);
                  if (annotationVisitor != null) {
                     AnnotationArgumentVisitor.visitAnnotation(annotationVisitor, annotation, annotationType);
                  }
               }

               Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
               Intrinsics.checkNotNullExpressionValue(parameterAnnotations, "parameterAnnotations");
               // When there are no parameter annotations at all, the offset calculation and loop
               // are skipped.
               if (parameterAnnotations.length != 0) {
                  // synthetic leading parameters carry no annotations, so indices are shifted
                  int offset = constructor.getParameterTypes().length - parameterAnnotations.length;
                  int parameterCount = parameterAnnotations.length;

                  // Example: a constructor with 3 parameter types but only 2 annotation arrays
                  // gets offset 1, so annotations at array index 0 are reported for parameter 1
                  // and those at index 1 for parameter 2.
                  for (int index = 0; index < parameterCount; ++index) {
                     Annotation[] annotations = parameterAnnotations[index];
                     Intrinsics.checkNotNullExpressionValue(annotations, "annotations");

                     for (Annotation annotation : annotations) {
                        Class annotationType = TypefaceLoader.toJavaClass(TypefaceLoader.annotationTypeOf(annotation));
                        AnnotationVisitor paramVisitor = visitor.visitParameterAnnotation(index + offset, DescriptorUtil.classIdOf(annotationType), new ReflectAnnotation(annotation));
                        if (paramVisitor != null) {
                           AnnotationArgumentVisitor.visitAnnotation(paramVisitor, annotation, annotationType);
                        }
                     }
                  }
               }

               visitor.finish();
            }

            Field[] declaredFields = klass.getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(declaredFields, "klass.declaredFields");

            // Fields bypass visitMember. Each field gets its own list, its annotations are
            // resolved straight through the collector's resolver, and the list is stored only if
            // the resolver added something.
            for (Field field : declaredFields) {
               MemberName name = MemberName.fromString(field.getName());
               Class<?> type = field.getType();
               Intrinsics.checkNotNullExpressionValue(type, "field.type");
               String desc = DescriptorUtil.jvmDescriptor(type);
               Intrinsics.checkNotNullParameter(desc, "desc");
               String nameString = name.asString();
               Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
               // The field key is the name, a '#', and the field type's descriptor, so two fields
               // match only if both name and type descriptor are equal.
               MemberSignature memberSignature = new MemberSignature(nameString + "#" + desc);
               ArrayList collected = new ArrayList<>();
               Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
               Intrinsics.checkNotNullExpressionValue(declaredAnnotations, "field.declaredAnnotations");

               for (Annotation annotation : declaredAnnotations) {
                  Intrinsics.checkNotNullExpressionValue(annotation, "annotation");
                  Class annotationType = TypefaceLoader.toJavaClass(TypefaceLoader.annotationTypeOf(annotation));
                  ClassId classId = DescriptorUtil.classIdOf(annotationType);
                  ReflectAnnotation reflectAnnotation = new ReflectAnnotation(annotation);
                  AnnotationVisitor annotationVisitor = ((AnnotationResolver) classMemberCollector.resolver).resolveAnnotation(classId, reflectAnnotation, collected);
                  if (annotationVisitor != null) {
                     AnnotationArgumentVisitor.visitAnnotation(annotationVisitor, annotation, annotationType);
                  }
               }

               // Fields whose annotations produced nothing collected get no map entry at all.
               if (!collected.isEmpty()) {
                  ((HashMap) classMemberCollector.fieldMap).put(memberSignature, collected);
               }
            }

            return new ClassAnnotationData(methods, constructors, fields);
         }
         case 1:
            // Formats one element when a collection is printed. An element that is the collection
            // itself prints as "(this Collection)" instead of recursing into its own toString.
            return value == (CollectionBase) captured ? "(this Collection)" : String.valueOf(value);
         case 2: {
            // Looks up a class by fully qualified name. The lookup returns null when nothing is
            // found, and that null is returned unchanged.
            FqName fqName = (FqName) value;
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            ClassResolver classResolver = (ClassResolver) captured;
            LazyClassDescriptor classDescriptor = classResolver.findClass(fqName);
            if (classDescriptor != null) {
               ModuleComponents subComponents = classResolver.components;
               // The components are required only when a class is found. If they were never set,
               // this throws the uninitialized-property exception instead of initializing the
               // class.
               if (subComponents == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("components");
                  throw null;
               }

               classDescriptor.initialize(subComponents);
            }

            return classDescriptor;
         }
         case 3: {
            Map.Entry it = (Map.Entry) value;
            Intrinsics.checkNotNullParameter(it, "it");
            AbstractMapHolder map = (AbstractMapHolder) captured;
            map.getClass();
            StringBuilder builder = new StringBuilder();
            Object key = it.getKey();
            // Builds "key=value" for one map entry. Either side that is the map itself is printed
            // as "(this Map)". For example, key "a" mapped to the map itself gives "a=(this Map)".
            StringBuilder keyPart = builder.append(key == map ? "(this Map)" : String.valueOf(key)).append('=');
            Object entryValue = it.getValue();
            return keyPart.append(entryValue != map ? String.valueOf(entryValue) : "(this Map)").toString();
         }
         case 4: {
            // Pairs each type parameter of the type's classifier with the matching type argument
            // and returns the list of substitutions. It returns null when the type is null or has
            // no classifier descriptor.
            TypeSubstitution projection = (TypeSubstitution) value;
            Intrinsics.checkNotNullParameter(projection, "it");
            ContextHolder local = (ContextHolder) captured;
            boolean isSimple = local.flag;
            TypeConstructors constructors = TypeConstructors.DEFAULT;
            TypeRef type = projection.type;
            // When the context flag is set and the declared type is an AbbreviatedType, the whole
            // mapping is abandoned and null is returned before any argument is looked at.
            if (isSimple) {
               SimpleType declaredType;
               AbbreviatedType abbreviated;
               if (type != null && (declaredType = TypeUtils.getDeclaredType(type)) != null && declaredType instanceof AbbreviatedType) {
                  abbreviated = (AbbreviatedType) declaredType;
               } else {
                  abbreviated = null;
               }

               if (abbreviated != null) {
                  return null;
               }
            }

            if (type != null) {
               ClassifierDescriptor constructorDescriptor = constructors.getDescriptor(type);
               if (constructorDescriptor != null) {
                  List parameters = constructorDescriptor.getParameters();
                  Intrinsics.checkNotNullExpressionValue(parameters, "this.parameters");
                  Iterable parameterIterable = (Iterable) parameters;
                  // Only ClassicType exposes arguments here. Any other implementation causes an
                  // IllegalArgumentException whose message names the type and its class.
                  if (!(type instanceof ClassicType)) {
                     StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                           .append(type).append(", ");
                     Class typeClass = type.getClass();
                     String message = MessageFormat.formatTypeName(KClassFactory.INSTANCE, typeClass, builder).toString();
                     throw new IllegalArgumentException(message);
                  }

                  Iterable arguments = (Iterable) ((ClassicType) type).getArguments();
                  Iterator parameterIterator = parameterIterable.iterator();
                  Iterator argumentIterator = arguments.iterator();
                  // collectionSizeOrDefault falls back to 10 for iterables that are not
                  // collections. The lists are walked together and stop at the shorter one, so 3
                  // parameters and 2 arguments give 2 substitutions.
                  int limit = Math.min(CollectionUtils.collectionSizeOrDefault(parameterIterable, 10), CollectionUtils.collectionSizeOrDefault(arguments, 10));
                  ArrayList substitutions = new ArrayList<>(limit);

                  while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                     Object parameterObject = parameterIterator.next();
                     TypeProjection argument = (TypeProjection) argumentIterator.next();
                     TypeParameterDescriptor parameter = (TypeParameterDescriptor) parameterObject;
                     boolean isStarProjection = TypeUtils.isStarProjection(argument);
                     Attributes attributes = projection.attributes;
                     TypeSubstitution substitution;
                     // A star projection has no concrete type, so its substitution carries null
                     // with the unrefined attributes.
                     if (isStarProjection) {
                        substitution = new TypeSubstitution(null, attributes, parameter);
                     } else {
                        ClassicType argumentType = TypeUtils.projectionType(argument);
                        // Concrete arguments get their attributes refined with the argument type's
                        // own annotations through the provider's attribute provider.
                        Holder holder = (Holder) ((ProviderHolder) local.provider).context;
                        AnnotationsList annotations = argumentType.getAnnotations();
                        Attributes refined = holder.attributeProvider.refineAttributes(attributes, annotations);
                        substitution = new TypeSubstitution(argumentType, refined, parameter);
                     }

                     substitutions.add(substitution);
                  }

                  return substitutions;
               }
            }

            return null;
         }
         case 5: {
            // Finalizes a supertype list. The collected supertypes, or a default when there are
            // none, are processed and stored in the holder's resolved field.
            SupertypesHolder supertypesHolder = (SupertypesHolder) value;
            Intrinsics.checkNotNullParameter(supertypesHolder, "supertypes");
            SupertypeResolver resolver = (SupertypeResolver) captured;
            resolver.getOwner().getClass();
            Collection superTypes = supertypesHolder.collected;
            Intrinsics.checkNotNullParameter(superTypes, "superTypes");
            // An empty collection is replaced with a one-element list holding the default
            // supertype, or with DefinitionKindHolder.EMPTY when there is no default.
            if (superTypes.isEmpty()) {
               ClassicType supertype = resolver.getDefaultSupertype();
               List defaults;
               if (supertype != null) {
                  defaults = PoolFactory.singletonList(supertype);
               } else {
                  defaults = null;
               }

               superTypes = (Collection) (defaults == null ? DefinitionKindHolder.EMPTY : defaults);
            }

            List superTypeList;
            // A List is passed on as it is. Any other Collection is copied into a list first.
            if (superTypes instanceof List) {
               superTypeList = (List) superTypes;
            } else {
               superTypeList = null;
            }

            List resolved = resolver.processSupertypes(superTypeList == null ? CollectionOps.toList((Iterable) superTypes) : superTypeList);
            Intrinsics.checkNotNullParameter(resolved, "<set-?>");
            supertypesHolder.resolved = resolved;
            return unit;
         }
         case 6: {
            // Propagates weighted dependencies through a graph, and only when the graph reports
            // itself valid.
            DependencyGraph graph = (DependencyGraph) value;
            if (graph.isValid()) {
               // Pending work is flushed first so that the edge map read next is up to date.
               if (graph.getSubgraph().hasPending) {
                  graph.flush();
               }

               // Each root edge is propagated from the root using the edge's integer weight.
               Iterator edges = graph.getSubgraph().edges.entrySet().iterator();
               Propagator propagator = (Propagator) captured;

               while (edges.hasNext()) {
                  Map.Entry edge = (Map.Entry) edges.next();
                  Propagator.propagate(propagator, (Dependency) edge.getKey(), ((Number) edge.getValue()).intValue(), graph.getRoot());
               }

               MemoizedSequence from = graph.getRoot().next;
               Intrinsics.checkNotNull(from);

               // Walks the chain of next links starting after the root and stops only when it
               // reaches the root of propagator's graph again. A null next link fails the
               // checkNotNull instead of ending the loop.
               while (!from.equals(((DependencyGraph) propagator.graph).getRoot())) {
                  for (Dependency dependency : (Set<Dependency>) propagator.getDependencies(from).keySet()) {
                     Propagator.propagate(propagator, dependency, propagator.getWeight(from, dependency), from);
                  }

                  from = from.next;
                  Intrinsics.checkNotNull(from);
               }
            }

            return unit;
         }
         case 7: {
            ElementKey key = (ElementKey) value;
            ProviderOwner owner = (ProviderOwner) captured;
            return new ConstantWrapper(owner, 1);
         }
         case 8: {
            // A key missing from the cache counts as 0. Either way a new LongValue is returned
            // rather than the stored one.
            LongEntry existing = (LongEntry) ((LongCache) captured).map.get(value);
            long current = existing != null ? ((LongValue) existing.getValue()).value : 0L;
            return new LongValue(current);
         }
         case 9: {
            ModuleDescriptor module = (ModuleDescriptor) value;
            Intrinsics.checkNotNullParameter(module, "module");
            // Builds an invariant type from the module's built-ins, using the captured provider's
            // default type.
            return module.getBuiltIns().createType(Variance.INVARIANT, ((TypeProvider) captured).getDefaultType());
         }
         case 10:
            // The receiver is only checked for null. The effect is to clear the builder's result.
            Intrinsics.checkNotNullParameter((ReceiverScope) value, "$this$$receiver");
            ((ConfigBuilder) ((BuilderHolder) captured)).setResult(null);
            return unit;
         case 11:
            ((Function0) captured).invoke();
            return unit;
         case 12: {
            // Appends each string to the holder's list, keeping duplicates.
            String name = (String) value;
            Intrinsics.checkNotNullParameter(name, "it");
            ((ListHolder) captured).items.add(name);
            return unit;
         }
         case 13: {
            // A LinkedHashSet ignores repeated names and keeps the order in which they were first
            // added.
            String name = (String) value;
            Intrinsics.checkNotNullParameter(name, "it");
            ((LinkedHashSet) captured).add(name);
            return unit;
         }
         case 14: {
            Throwable cause = (Throwable) value;
            // A null throwable is ignored. Otherwise the continuation is resumed with the result
            // built from the throwable.
            if (cause != null) {
               ((ContinuationHolder) captured).continuation.resumeWith(EffectUtils.toResult(cause));
            }

            return unit;
         }
         case 15: {
            // Draws a border from the modifier's width value, brush and outline, choosing a draw
            // action by outline kind. The rectangle-style outline can go through a cached
            // offscreen bitmap.
            DrawScope drawScope = (DrawScope) value;
            ShadowModifier modifier = (ShadowModifier) captured;
            float radius = modifier.radius;
            DrawResult drawResult;
            // The border is drawn only when the scaled radius is non-negative and both sides of
            // the size are positive. Otherwise a fixed lambda is recorded.
            if (drawScope.getDensity() * radius >= 0.0F && SizeMath.minDimension(drawScope.delegate.getSize()) > 0.0F) {
               // A zero radius keeps the default width of 1. Otherwise the width is density times
               // radius, rounded up: density 2 and radius 1.5 give 3.
               if (!FloatCompat.areEqual(modifier.radius, 0.0F)) {
                  float currentRadius = modifier.radius;
                  alpha = (float) Math.ceil(drawScope.getDensity() * currentRadius);
               }

               float minDimension = SizeMath.minDimension(drawScope.delegate.getSize());
               float two = 2;
               // The stroke is capped at half the smaller side, rounded up. With width 3 and a 100
               // by 40 area, the stroke is min(3, 20) = 3, halfStroke is 1.5 and doubleStroke is
               // 6.
               float strokeWidth = Math.min(alpha, (float) Math.ceil(minDimension / two));
               float halfStroke = strokeWidth / two;
               long topLeft = OffsetFactory.create(halfStroke, halfStroke);
               // The border rectangle starts at halfStroke on both axes and is strokeWidth smaller
               // on each axis, so the stroke centered on it stays inside the area.
               long borderSize = SizeFactory.create(SizeMath.width(drawScope.delegate.getSize()) - strokeWidth, SizeMath.height(drawScope.delegate.getSize()) - strokeWidth);
               float doubleStroke = strokeWidth * two;
               // the stroke covers the whole shape, so it is filled instead
               boolean fillArea = doubleStroke > SizeMath.minDimension(drawScope.delegate.getSize());
               Outline outline = modifier.outline.createOutline(drawScope.delegate.getSize(), drawScope.delegate.getLayoutDirection(), drawScope);
               if (outline instanceof RectOutline) {
                  SolidColor brush = modifier.brush;
                  RectOutline rectOutline = (RectOutline) outline;
                  // When the doubled stroke exceeds the smaller side, the shape is filled directly
                  // with no offscreen bitmap.
                  if (fillArea) {
                     drawResult = drawScope.record(new DrawAction(9, rectOutline, brush));
                  } else {
                     ColorFilterInfo filterInfo;
                     int config;
                     // A color filter is created only for a SolidColor brush. API 29 and later use
                     // the blend-mode helper, and older versions build a PorterDuffColorFilter
                     // from the ARGB value. The bitmap config is 1 with a filter and 0 without.
                     if (brush instanceof SolidColor) {
                        long color = brush.color;
                        ColorFilter colorFilter;
                        if (Build.VERSION.SDK_INT >= 29) {
                           colorFilter = BlendModeHelper.INSTANCE.createColorFilter(color, 5);
                        } else {
                           int argb = ColorKt.toArgb(color);
                           PorterDuff.Mode mode = EmptySerializers.toPorterDuffMode(5);
                           colorFilter = new PorterDuffColorFilter(argb, mode);
                        }

                        filterInfo = new ColorFilterInfo(color, 5, colorFilter);
                        config = 1;
                     } else {
                        filterInfo = null;
                        config = 0;
                     }

                     PathData outlinePath = rectOutline.path;
                     Bounds bounds = outlinePath.getBounds();
                     // The cache lives on the modifier, so the path and bitmap can be reused
                     // across draws. It is created on first use.
                     if (modifier.cache == null) {
                        modifier.cache = new ShadowCache();
                     }

                     ShadowCache cache = modifier.cache;
                     Intrinsics.checkNotNull(cache);
                     PathHolder path = cache.path;
                     if (path == null) {
                        path = PoolFactory.create();
                        cache.path = path;
                     }

                     PathData pathData = (PathData) path;
                     // The shared path is cleared and then refilled with the outline's bounds and
                     // the outline path. Without the reset, shapes from earlier draws would pile
                     // up.
                     pathData.reset();
                     HashUtils.addBounds(path, bounds);
                     pathData.addPath(pathData, outlinePath, 0);
                     CacheHolder cacheHolder = new CacheHolder();
                     // The bitmap size is the outline bounds rounded up on each axis. The high 32
                     // bits and the low 32 bits of this packed value are later passed as the two
                     // bitmap dimensions.
                     long size = StatusBarAppearance.intSize((int) (float) Math.ceil(bounds.getWidth()), (int) (float) Math.ceil(bounds.getHeight()));
                     ShadowCache imageCache = modifier.cache;
                     Intrinsics.checkNotNull(imageCache);
                     ImageHolder image = imageCache.image;
                     DrawTarget drawTarget = imageCache.drawTarget;
                     ImageKey imageKey;
                     if (image != null) {
                        imageKey = new ImageKey(image.getKey());
                     } else {
                        imageKey = null;
                     }

                     // The cached image counts as compatible when its key compares equal to 0
                     // through sameValue, or when its key equals the config chosen above. Without
                     // a cached image, matched stays false.
                     if (imageKey == null || !ImageKey.sameValue(imageKey.value, 0)) {
                        ImageKey currentKey;
                        if (image != null) {
                           currentKey = new ImageKey(image.getKey());
                        } else {
                           currentKey = null;
                        }

                        if (currentKey instanceof ImageKey && config == currentKey.value) {
                           matched = true;
                        }
                     } else {
                        matched = true;
                     }

                     boolean reusable = false;
                     // The bitmap is reused only when both the image and its draw target exist,
                     // the draw size fits inside the bitmap on both axes, and the config matched.
                     if (image != null && drawTarget != null) {
                        float width = SizeMath.width(drawScope.delegate.getSize());
                        Bitmap bitmap = image.bitmap;
                        reusable = !(width > bitmap.getWidth()) && !(SizeMath.height(drawScope.delegate.getSize()) > bitmap.getHeight()) && matched;
                     }

                     // Otherwise a new bitmap is allocated at the bounds size, and a new Canvas
                     // wrapping it becomes the cached draw target.
                     if (!reusable) {
                        image = MiscUtils.createBitmap((int) (size >> 32), (int) (0xffffffffL & size), config);
                        imageCache.image = image;
                        Canvas emptyCanvas = NullCanvas.INSTANCE;
                        CanvasDrawTarget canvasTarget = new CanvasDrawTarget();
                        drawTarget = canvasTarget;
                        canvasTarget.canvas = new Canvas(image.bitmap);
                        imageCache.drawTarget = drawTarget;
                     }

                     DrawingCache drawing = imageCache.drawing;
                     if (drawing == null) {
                        drawing = new DrawingCache();
                        imageCache.drawing = drawing;
                     }

                     // The drawing state's scope, direction, target and size are saved here and
                     // restored after drawing, so that the shared DrawingCache is left as it was
                     // found.
                     long drawSize = StatusBarAppearance.toSize(size);
                     LayoutDirection layoutDirection = drawScope.delegate.getLayoutDirection();
                     DrawState state = drawing.state;
                     DrawScopeBase savedScope = state.scope;
                     LayoutDirection savedLayoutDirection = state.layoutDirection;
                     DrawTarget savedTarget = state.drawTarget;
                     long savedSize = state.size;
                     state.scope = drawScope;
                     state.layoutDirection = layoutDirection;
                     state.drawTarget = drawTarget;
                     state.size = drawSize;
                     drawTarget.save();
                     // The bitmap is first painted with Color2.BLACK across the whole draw size,
                     // then the shape is drawn over it.
                     MessageFormat.drawBackground$default(drawing, Color2.BLACK, drawSize, 0.0F, null, 58);
                     // Translating by minus the bounds' top-left moves the outline so that its
                     // bounds start at the bitmap origin. The finally block undoes this even if
                     // drawing throws.
                     float left = -bounds.left;
                     float top = -bounds.top;
                     DrawTransformHolder holder = drawing.holder;
                     ((ProtoFieldWriter) holder.transform).translate(left, top);

                     try {
                        // The outline is drawn with a stroke twice as wide as the border stroke.
                        MessageFormat.drawShape$default(drawing, rectOutline.path, brush, 0.0F, new StrokeStyle(doubleStroke, 0.0F, 0, 0, 30), 52);
                        float one = 1;
                        // Each scale grows the size by one pixel, for example 100 wide becomes
                        // 101/100 = 1.01. The scaled path is drawn around the content-size pivot.
                        float scaleX = (SizeMath.width(holder.getSize()) + one) / SizeMath.width(holder.getSize());
                        float scaleY = (SizeMath.height(holder.getSize()) + one) / SizeMath.height(holder.getSize());
                        long pivot = drawing.getContentSize();
                        long previousSize = holder.getSize();
                        holder.getCanvas().save();

                        // The canvas is restored and the holder's size reset in finally, so the
                        // scale never leaks into later drawing.
                        try {
                           ((ProtoFieldWriter) holder.transform).scaleAround(scaleX, scaleY, pivot);
                           MessageFormat.drawShape$default(drawing, path, brush, 0.0F, null, 28);
                        } finally {
                           holder.getCanvas().restore();
                           holder.setSize(previousSize);
                        }
                     } finally {
                        ((ProtoFieldWriter) holder.transform).translate(-left, -top);
                     }

                     drawTarget.restore();
                     state.scope = savedScope;
                     state.layoutDirection = savedLayoutDirection;
                     state.drawTarget = savedTarget;
                     state.size = savedSize;
                     // The bitmap is prepared for drawing and then recorded as an image action,
                     // together with the bounds and the optional color filter.
                     image.bitmap.prepareToDraw();
                     cacheHolder.image = image;
                     drawResult = drawScope.record(new ImageDrawAction(0, size, bounds, cacheHolder, filterInfo));
                  }
               } else if (outline instanceof RoundRectOutline) {
                  SolidColor brush = modifier.brush;
                  RoundRect roundRect = ((RoundRectOutline) outline).roundRect;
                  // A simple round rect is recorded directly with its top-left corner radius, and
                  // the action receives fillArea to decide between filling and stroking.
                  if (RoundRectUtils.isSimpleRoundRect(roundRect)) {
                     StrokeStyle strokeStyle = new StrokeStyle(strokeWidth, 0.0F, 0, 0, 30);
                     long cornerRadius = roundRect.topLeft;
                     drawResult = drawScope.record(new RoundRectDrawAction(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, strokeStyle));
                  } else {
                     // Round rects whose corners differ reuse the cached path and redraw it with a
                     // single path action.
                     if (modifier.cache == null) {
                        modifier.cache = new ShadowCache();
                     }

                     ShadowCache shadowCache = modifier.cache;
                     Intrinsics.checkNotNull(shadowCache);
                     PathHolder path = shadowCache.path;
                     if (path == null) {
                        path = PoolFactory.create();
                        shadowCache.path = path;
                     }

                     PathData pathData = (PathData) path;
                     pathData.reset();
                     HashUtils.addRoundRect(pathData, roundRect);
                     // When not filling, an inner round rect inset by the stroke width is added to
                     // the same path. The outer and inner shapes together then describe a band.
                     if (!fillArea) {
                        PathData innerPath = PoolFactory.create();
                        // The inner rect starts at strokeWidth on each axis, and its width and
                        // height are the outer ones minus one stroke width.
                        float innerWidth = roundRect.getWidth() - strokeWidth;
                        float innerHeight = roundRect.getHeight() - strokeWidth;
                        long topLeftRadius = CornerMath.scaledRadius(strokeWidth, roundRect.topLeft);
                        long topRightRadius = CornerMath.scaledRadius(strokeWidth, roundRect.topRight);
                        long bottomLeftRadius = CornerMath.scaledRadius(strokeWidth, roundRect.bottomLeft);
                        long bottomRightRadius = CornerMath.scaledRadius(strokeWidth, roundRect.bottomRight);
                        HashUtils.addRoundRect(innerPath, new RoundRect(strokeWidth, strokeWidth, innerWidth, innerHeight, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
                        pathData.addPath(pathData, innerPath, 0);
                     }

                     drawResult = drawScope.record(new DrawAction(10, pathData, brush));
                  }
               } else {
                  // Every outline kind other than the three handled here raises
                  // NoBranchMatchedException.
                  if (!(outline instanceof BoundsOutline)) {
                     throw new NoBranchMatchedException(false);
                  }

                  SolidColor brush = modifier.brush;
                  // Filling covers the whole area from the origin with the default style. Stroking
                  // uses the inset border rectangle and a stroke of strokeWidth.
                  long offset = fillArea ? 0L : topLeft;
                  long shapeSize = fillArea ? drawScope.delegate.getSize() : borderSize;
                  DrawStyle drawStyle = fillArea ? StrokeDefaults.DEFAULT : new StrokeStyle(strokeWidth, 0.0F, 0, 0, 30);
                  drawResult = drawScope.record(new DrawShapeAction(brush, offset, shapeSize, drawStyle, 0));
               }
            } else {
               drawResult = drawScope.record(SwitchLambda.lambda10);
            }

            return drawResult;
         }
         case 16:
            Intrinsics.checkNotNullParameter((Descriptor) value, "it");
            // The descriptor is only checked for null. The result is whether the registry has an
            // entry for the captured class's fully qualified name.
            return TypeRegistry.entries.containsKey(FqNameUtils.fqNameOf((ClassRef) captured));
         case 17: {
            JavaMember member = (JavaMember) value;
            Intrinsics.checkNotNullParameter(member, "m");
            // Returns true only when the predicate accepts the member and the member is not an
            // interface's redeclaration of toString(), hashCode() or equals taking a
            // java.lang.Object parameter.
            if ((Boolean) ((Function1) ((PredicateHolder) captured).predicate).invoke(member)) {
               Class declaringClass = ((Method) member.getMember()).getDeclaringClass();
               Intrinsics.checkNotNullExpressionValue(declaringClass, "member.declaringClass");
               // interface redeclarations of Object's methods are skipped
               boolean objectMethod;
               // Methods declared on a class are never treated as such redeclarations. Only
               // interfaces are checked.
               if (declaringClass.isInterface()) {
                  String name = member.getName().asString();
                  switch (name) {
                     case "toString":
                        // toString and hashCode count only when they have no parameters. An
                        // overload that takes arguments is kept.
                        objectMethod = ((ArrayList) member.getValueParameters()).isEmpty();
                        break;
                     case "equals": {
                        ParamHolder parameter = (ParamHolder) CollectionOps.firstOrNull(member.getValueParameters());
                        Mapper parameterType;
                        if (parameter != null) {
                           parameterType = parameter.descriptor;
                        } else {
                           parameterType = null;
                        }

                        // equals counts only when its first parameter's type is a class type whose
                        // name is exactly java.lang.Object. A missing parameter, or any other
                        // type, keeps the member.
                        if (parameterType instanceof DeclaredFunction) {
                           declaredFunction = (DeclaredFunction) parameterType;
                           result = declaredFunction;
                        }

                        if (result == null) {
                           objectMethod = false;
                        } else {
                           ReceiverType receiver = declaredFunction.receiver;
                           if (receiver instanceof ClassType) {
                              objectMethod = ((ClassType) receiver).getClassName().getFqName().equals("java.lang.Object");
                           } else {
                              objectMethod = false;
                           }
                        }
                        break;
                     }
                     case "hashCode":
                        objectMethod = ((ArrayList) member.getValueParameters()).isEmpty();
                        break;
                     default:
                        objectMethod = false;
                  }
               } else {
                  objectMethod = false;
               }

               if (!objectMethod) {
                  matched = true;
               }
            }

            return matched;
         }
         case 18: {
            ClassKey key = (ClassKey) value;
            Intrinsics.checkNotNullParameter(key, "key");
            ClassDeserializer deserializer = (ClassDeserializer) captured;
            // Resolves a class descriptor for a key. Providers are tried first, then cached or
            // found class data, and the result is built either in its package or inside its outer
            // class. Each dead end returns null.
            deserializer.getClass();
            ModuleComponents components = deserializer.components;
            Iterator providers = components.providers.iterator();
            ClassId classId = key.classId;

            // The first provider that returns a non-null result wins, and the remaining providers
            // are not asked.
            while (providers.hasNext()) {
               ClassResult provided = ((ClassProvider) providers.next()).resolve(classId);
               if (provided != null) {
                  return provided;
               }
            }

            // Class ids in SPECIAL_IDS are never deserialized here.
            if (ClassDeserializer.SPECIAL_IDS.contains(classId)) {
               return result;
            }

            // Data carried by the key is used before asking the finder. The finder is consulted
            // only when the key has none.
            CachedClass cached = key.cached;
            if (cached == null) {
               cached = components.classDataFinder.findClassData(classId);
               if (cached == null) {
                  return result;
               }
            }

            ClassId outerClassId = classId.getParentClassId();
            BinaryVersion metadataVersion = cached.metadataVersion;
            NameResolver nameResolver = cached.nameResolver;
            ProtoBuf classProto = cached.classProto;
            ClassContext context;
            // Top-level classes are placed in a package fragment. Nested classes take the context
            // of their outer descriptor.
            if (outerClassId == null) {
               FqName packageFqName = classId.getPackageFqName();
               Intrinsics.checkNotNullExpressionValue(packageFqName, "classId.packageFqName");
               Iterator fragments = CloseableUtils.getPackageFragments(components.module, packageFqName).iterator();
               Object found = null;

               while (fragments.hasNext()) {
                  Object candidate = fragments.next();
                  PackageFragmentDescriptor fragment = (PackageFragmentDescriptor) candidate;
                  // The first fragment that is not a LazyClassDescriptor is taken as is. A
                  // LazyClassDescriptor is taken only if its proto lists the short class name.
                  if (!(fragment instanceof LazyClassDescriptor)) {
                     found = candidate;
                     break;
                  }

                  LazyClassDescriptor lazyClassDescriptor = (LazyClassDescriptor) fragment;
                  MemberName shortName = classId.getShortClassName();
                  Intrinsics.checkNotNullExpressionValue(shortName, "classId.shortClassName");
                  lazyClassDescriptor.getClass();
                  if (((ClassProto) lazyClassDescriptor.getProto()).getClassNames().contains(shortName)) {
                     found = candidate;
                     break;
                  }
               }

               PackageFragmentDescriptor packageFragment = (PackageFragmentDescriptor) found;
               if (packageFragment == null) {
                  return result;
               }

               TypeTable typeTable = classProto.typeTable;
               Intrinsics.checkNotNullExpressionValue(typeTable, "classProto.typeTable");
               TypeTableDeserializer typeDeserializer = new TypeTableDeserializer(typeTable);
               VersionRequirementTable requirementTable = classProto.versionRequirementTable;
               Intrinsics.checkNotNullExpressionValue(requirementTable, "classProto.versionRequirementTable");
               VersionRequirements versionRequirements;
               // An empty requirement table maps to the shared EMPTY instance. Otherwise a new
               // VersionRequirements is built.
               if (requirementTable.requirements.size() == 0) {
                  versionRequirements = VersionRequirements.EMPTY;
               } else {
                  Intrinsics.checkNotNullExpressionValue(requirementTable.requirements, "table.requirementList");
                  versionRequirements = new VersionRequirements(29);
               }

               context = deserializer.components.deserializeClass(packageFragment, nameResolver, typeDeserializer, versionRequirements, metadataVersion, null);
            } else {
               // The outer class is resolved recursively, and each enclosing level passes through
               // this same lookup.
               ClassResult outerClass = deserializer.resolveClass(outerClassId, null);
               DeserializedClassDescriptor outerDescriptor;
               if (outerClass instanceof DeserializedClassDescriptor) {
                  outerDescriptor = (DeserializedClassDescriptor) outerClass;
               } else {
                  outerDescriptor = null;
               }

               if (outerDescriptor == null) {
                  return result;
               }

               MemberName shortName = classId.getShortClassName();
               Intrinsics.checkNotNullExpressionValue(shortName, "classId.shortClassName");
               // The outer class's data must list this short name. Otherwise the nested class is
               // treated as not found.
               if (!outerDescriptor.getClassData().getClassNames().contains(shortName)) {
                  return result;
               }

               context = outerDescriptor.context;
            }

            SourceElement sourceElement = cached.sourceElement;
            // The descriptor is built from the chosen context, the class proto, the name resolver,
            // the metadata version and the source element of the cached data.
            result = new DeserializedClassDescriptor(context, classProto, nameResolver, metadataVersion, sourceElement);
            return result;
         }
         case 19: {
            long position = ((LongHolder) value).value;
            TaskHolder taskHolder = (TaskHolder) captured;
            // Runs the holder's ready callback only when its ready flag is set. Otherwise nothing
            // happens.
            if (taskHolder.ready) {
               taskHolder.onReady.invoke();
            }

            return unit;
         }
         case 20: {
            // The number is narrowed with byteValue before formatting, so 511 (0x1FF) becomes the
            // byte -1 (0xFF).
            String hex = ByteFormat.toHex(((Number) value).byteValue());
            ((StringBuilder) captured).append(hex);
            return unit;
         }
         case 21: {
            ColorStops stops = (ColorStops) value;
            // Clamps the four stop values and reads them as a color in ColorSpaces.OKLAB: x to [0,
            // 1], y and z to [-0.5, 0.5], alpha to [0, 1]. For example, y of 0.7 becomes 0.5. The
            // color is then packed for the captured color space.
            float red = stops.x;
            if (red < 0.0F) {
               red = 0.0F;
            }

            if (red > 1.0F) {
               red = 1.0F;
            }

            float green = stops.y;
            if (green < -0.5F) {
               green = -0.5F;
            }

            if (green > 0.5F) {
               green = 0.5F;
            }

            float blue = stops.z;
            if (blue < -0.5F) {
               blue = -0.5F;
            }

            if (blue > 0.5F) {
               blue = 0.5F;
            }

            float opacity = stops.alpha;
            if (opacity < 0.0F) {
               opacity = zero;
            }

            if (opacity > 1.0F) {
               opacity = alpha;
            }

            long packed = Color2.pack(ColorKt.convert(red, green, blue, opacity, ColorSpaces.OKLAB), (ColorSpaceVal) captured);
            return new Color2(packed);
         }
         case 22:
            // A non-null throwable cancels the captured CancellationSignal. A null one leaves it
            // untouched.
            if ((Throwable) value != null) {
               ((CancellationSignal) captured).cancel();
            }

            return unit;
         case 23: {
            ModuleDescriptor module = (ModuleDescriptor) value;
            Intrinsics.checkNotNullParameter(module, "it");
            // Asks the module's built-ins for the function type named by the captured key.
            return module.getBuiltIns().getFunctionType((ClassLookupKey) captured);
         }
         case 24: {
            FloatSetter floatSetter = (FloatSetter) value;
            // Reads the current animated float and pushes it into the setter on each call.
            float animated = ((Number) ((AnimationHolder) captured).animatedValue.getValue()).floatValue();
            floatSetter.setValue(animated);
            return unit;
         }
         case 25:
            // Removes the captured frame task from the shared choreographer.
            FrameScheduler.choreographer.removeFrameCallback((FrameTask) captured);
            return unit;
         case 26:
            Intrinsics.checkNotNullParameter((ClassId) value, "it");
            ((LazyClassDescriptor) captured).getClass();
            // Every class id maps to NO_SOURCE.
            return SourceElement.NO_SOURCE;
         case 27: {
            // Any IOException marks the captured stream as closed.
            Intrinsics.checkNotNullParameter((IOException) value, "it");
            byte[] bytes = EmptyBytes.EMPTY;
            ((StreamState) captured).closed = true;
            return unit;
         }
         case 28: {
            QueryCursor cursor = (QueryCursor) value;
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            ArrayList rows = new ArrayList<>();

            // Reads rows while the cursor reports it moved, turning each row into a value with the
            // row reader. A cursor with no rows yields an empty result.
            while ((Boolean) cursor.advance().moved) {
               rows.add(((Function1) ((ConsentRowBinder) captured).rowReader).invoke(cursor));
            }

            return new CursorResult(rows);
         }
         default: {
            Request request = (Request) value;
            Scope scope = request.scope;
            int endIndex = request.endIndex;
            Object payload = request.payload;
            int startIndex = request.startIndex;
            // The evaluator receives a new Request with the same scope, indices and payload but
            // null as its first argument, and only the value of its result is returned.
            Request copy = new Request(null, scope, startIndex, endIndex, payload);
            return ((Evaluator) captured).evaluate(copy).getValue();
         }
      }
   }
}
