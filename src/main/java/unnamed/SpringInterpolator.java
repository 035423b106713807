/*
 * A spring curve advanced by numerical integration. Each getInterpolation call moves position and
 * velocity from lastTime to the given time under a spring pull toward target, with damping and
 * mass. Flag bits can reflect the motion off 0 and 1. isAtRest compares an energy-based distance
 * against threshold, and the integration state persists between calls.
 */
package unnamed;

public final class SpringInterpolator implements MotionCurve {
    public double damping;
    public double stiffness;
    public double target;
    public float lastTime;
    public float position;
    public float velocity;
    public float mass;
    public float threshold;
    public int flags;

    @Override
    public float getVelocity() {
        return 0.0f;
    }

    @Override
    public float getInterpolation(float time) {
        double dTime = time - lastTime;
        // The step count grows with the spring's frequency and the elapsed time. For example,
        // stiffness 100, mass 1 and dTime 0.1 give 9 / (10 × 0.1 × 4) + 1 = 3.25, truncated to 3
        // steps.
        int istep = (int) (9.0d / ((Math.sqrt(stiffness / mass) * dTime) * 4.0d) + 1.0d);
        // Each substep covers an equal share of the interval.
        dTime /= istep;
        for (int i = 0; i < istep; i++) {
            double startVelocity = velocity;
            // The net force is the spring's pull toward target minus damping proportional to
            // velocity, and dividing by mass gives the acceleration.
            double springForce = (-stiffness) * (position - target);
            double dampingForce = damping * startVelocity;

            double dv = (springForce - dampingForce) / mass;
            double halfV = startVelocity + (dTime * dv) / 2.0d;

            // Midpoint step: forces are re-evaluated half a step ahead.
            springForce = (-stiffness) * ((position + ((halfV * dTime) / 2.0d)) - target);
            dampingForce = damping * halfV;
            dv = (springForce - dampingForce) / mass;

            velocity = (float) (startVelocity + (dTime * dv));
            // The position uses the start velocity plus half of the midpoint acceleration over the
            // substep, that is x += dt·(v0 + a·dt/2).
            position = (float) (position + (dTime * (startVelocity + ((dv * dTime) / 2.0d))));
            if (flags > 0) {
                // Bit 1 reflects the motion off 0 and bit 2 reflects it off 1; for example, with
                // bit 2 set, a position of 1.2 becomes 0.8 and the velocity flips sign.
                if (position < 0.0f && (flags & 1) == 1) {
                    position = -position;
                    velocity = -velocity;
                }
                if (position > 1.0f && (flags & 2) == 2) {
                    position = 2.0f - position;
                    velocity = -velocity;
                }

            }
        }

        // Saving lastTime means the next call integrates only the time elapsed since this one.
        lastTime = time;

       return position;
    }

    @Override
    public boolean isAtRest() {
        double v = velocity;
        double x = position - target;
        double energy = v * v * mass + (stiffness * x * x);
        // The energy term is v²·mass + stiffness·x², divided by stiffness before the square root.
        // At zero velocity the result is just |x|, so an offset of 0.01 is at rest when threshold
        // ≥ 0.01.
        double error = Math.sqrt(energy / stiffness);
        return error <= threshold;
    }
}
