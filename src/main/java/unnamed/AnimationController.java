/*
 * Keeps one animated value in an AnimationState and runs animations on it under a MutatorMutex.
 * The constructor seeds the state from initialValue and the converter, creates holders for the
 * running flag and the value, and picks min and max vectors that match the dimension of the
 * state's vector. runAnimation and mutate both go through mutatorMutex, so a running animation and
 * a state update share one lock. clampToBounds maps a value into lowerBound to upperBound,
 * component by component, and reset clears the vector and running flag without taking that lock.
 */
package unnamed;

/**
     Holds an animated value together with its bounds, running state and mutation lock.
 */
public final class AnimationController {
    public final TwoWayConverter converter;
    public final Object initialValue;
    public final AnimationState animState;
    public final LazyHolder isRunningState;
    public final LazyHolder valueState;
    public final MutatorMutex mutatorMutex;
    public final AnimationVector initialMin;
    public final AnimationVector initialMax;
    public final AnimationVector lowerBound;
    public final AnimationVector upperBound;

    public AnimationController(Object initialValue, TwoWayConverter converter, Object obj) {
        this.converter = converter;
        this.initialValue = obj;
        this.animState = new AnimationState(converter, initialValue, null, 60);
        NoOpDefault noOpDefault = NoOpDefault.DEFAULT;
        this.isRunningState = ComposableLambdas.createState(Boolean.FALSE, noOpDefault);
        this.valueState = ComposableLambdas.createState(initialValue, noOpDefault);
        this.mutatorMutex = new MutatorMutex();
        new SpringSpec(1.0f, 1500.0f, obj);
        AnimationVector vector = this.animState.vector;
        boolean is1D = vector instanceof AnimationVector1D;
        // Chooses the bound constants by the vector's dimension: 1D, 2D and 3D vectors get their
        // own constants, and any other vector falls to the 4D ones. lowerBound and upperBound
        // start as the very objects held in initialMin and initialMax.
        AnimationVector animationVector = is1D ? ComposeHelpers.MIN_1D : vector instanceof AnimationVector2D ? ComposeHelpers.MIN_2D : vector instanceof AnimationVector3D ? ComposeHelpers.MIN_3D : ComposeHelpers.MIN_4D;
        this.initialMin = animationVector;
        this.initialMax = is1D ? ComposeHelpers.MAX_1D : vector instanceof AnimationVector2D ? ComposeHelpers.MAX_2D : vector instanceof AnimationVector3D ? ComposeHelpers.MAX_3D : ComposeHelpers.MAX_4D;
        this.lowerBound = animationVector;
        this.upperBound = this.initialMax;
    }

    /**
     * Returns obj itself, with no conversion, while both bounds still equal the initial extremes.
     * Otherwise it converts obj to a vector and clamps each component that lies outside lower to
     * upper. It converts back only if some component changed. With bounds 0 to 10, a component of
     * 12 becomes 10 and a new value is returned, while 5 leaves obj returned as is.
     */
    public static final Object clampToBounds(AnimationController controller, Object obj) {
        AnimationVector min = controller.initialMin;
        AnimationVector lower = controller.lowerBound;
        boolean areEqual = Intrinsics.areEqual(lower, min);
        AnimationVector upper = controller.upperBound;
        if (!areEqual || !Intrinsics.areEqual(upper, controller.initialMax)) {
            TwoWayConverter converter = controller.converter;
            AnimationVector convertToVector = (AnimationVector) converter.convertToVector.invoke(obj);
            int size = convertToVector.getSize();
            boolean modified = false;
            for (int i = 0; i < size; i++) {
                if (convertToVector.get(i) < lower.get(i) || convertToVector.get(i) > upper.get(i)) {
                    convertToVector.set(i, MathUtils.clamp(convertToVector.get(i), lower.get(i), upper.get(i)));
                    modified = true;
                }
            }
            if (modified) {
                return converter.convertFromVector.invoke(convertToVector);
            }
        }
        return obj;
    }

    /**
     * Resets the state vector in place and stores Long.MIN_VALUE as the last frame time, which the
     * next runAnimation reads as its start time. Then it clears the running flag.
     */
    public static final void reset(AnimationController controller) {
        AnimationState state = controller.animState;
        AnimationVector vector = state.vector;
        vector.reset();
        state.lastFrameTimeNanos = Long.MIN_VALUE;
        controller.isRunningState.setValue(Boolean.FALSE);
    }

    /**
     * Converts the state vector to a value and back to a vector to seed the loop state's velocity,
     * with the current value as the start and obj as the target. The runner gets the controller,
     * that velocity value, the loop state and the last frame time. It runs under mutatorMutex, and
     * whatever MutatorMutex.mutate returns is passed straight back, which may be the suspension
     * marker.
     */
    public static Object runAnimation(AnimationController animationController, Object obj, AnimationSpecConfig animationSpec, SuspendFrame continuation) {
        Object currentVelocity = animationController.converter.convertFromVector.invoke(animationController.animState.vector);
        TwoWayConverter converter = animationController.converter;
        AnimationLoopState loopState = new AnimationLoopState(animationSpec, converter, animationController.getCurrentValue(), obj, (AnimationVector) converter.convertToVector.invoke(currentVelocity));
        long startTime = animationController.animState.lastFrameTimeNanos;
        AnimationRunner runner = new AnimationRunner(animationController, currentVelocity, loopState, startTime, null, null);
        return MutatorMutex.mutate(animationController.mutatorMutex, runner, continuation);
    }

    public final Object getCurrentValue() {
        return this.animState.currentValue.getValue();
    }

    /**
     * Runs the request under the same mutatorMutex as runAnimation. Following Kotlin coroutine
     * convention, COROUTINE_SUSPENDED is passed up so the caller suspends, and any completed
     * result is replaced by Unit.
     */
    public final Object mutate(StateUpdateRequest request, SuspendFrame continuation) {
        StateUpdateCoroutine update = new StateUpdateCoroutine(this, request, null);
        Object mutate = MutatorMutex.mutate(this.mutatorMutex, update, continuation);
        if (mutate == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return mutate;
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes null instead of f when the bit with value 4 is set in mask; mask 4 passes null, mask
     * 0 passes f, and other bits have no effect.
     */
    public AnimationController(Object obj, TwoWayConverter twoWayConverter, Float f, int mask) {
        this(obj, twoWayConverter, (mask & 4) != 0 ? null : f);
    }
}
