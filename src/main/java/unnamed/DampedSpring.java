/*
 * Computes a damped spring's closed-form position and velocity after a given time, measured from
 * finalPosition. The first computeState call checks that a target is set, caches the roots or
 * damped frequency for the damping ratio, and sets started. Later calls reuse those values and
 * pick the overdamped, critical or underdamped formula. Each call overwrites and returns one
 * shared FloatPair.
 */
package unnamed;

public final class DampedSpring {
   /**
    * Double.MAX_VALUE marks an unset target; while it is set, computeState returns null instead of
    * computing.
    */
   public double finalPosition = Double.MAX_VALUE;
   /**
    * Used as the undamped angular frequency, in rad/s; sqrt(1500) is about 38.73.
    */
   public double stiffness = Math.sqrt(1500.0);
   public double dampingRatio = 0.5;
   public boolean started = false;
   public double positiveRoot;
   public double negativeRoot;
   public double dampedFrequency;
   public double valueThreshold;
   public double velocityThreshold;
   public final FloatPair output = new FloatPair(0);

   public final FloatPair computeState(double position, double velocity, long elapsedMillis) {
      if(!this.started) {
         if(this.finalPosition == Double.MAX_VALUE) {
            Preconditions2.throwIllegalState("Error: Final position of the spring must be set before the animation starts");
            return null;
         }

         // roots of the characteristic equation, computed once per damping regime
         if(this.dampingRatio > 1.0D) {
            // A ratio of 2 with stiffness 10 gives -20 + 17.32 = -2.68 here and -37.32 on the next
            // line, so both terms decay.
            this.positiveRoot = -this.dampingRatio * this.stiffness + Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0D) * this.stiffness;
            this.negativeRoot = -this.dampingRatio * this.stiffness - Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0D) * this.stiffness;
         } else if(this.dampingRatio >= 0.0D && this.dampingRatio < 1.0D) {
            // The default ratio 0.5 gives sqrt(0.75) x 38.73, about 33.54 rad/s.
            this.dampedFrequency = Math.sqrt(1.0D - this.dampingRatio * this.dampingRatio) * this.stiffness;
         }

         // Later calls skip this block, so changes to the ratio or stiffness after the first call
         // don't reach the cached values.
         this.started = true;
      }

      double seconds = (double)elapsedMillis / 1000.0D;
      double displacement = position - this.finalPosition;
      double newDisplacement;
      double newVelocity;
      if(this.dampingRatio > 1.0D) {
         // overdamped
         double positiveCoeff = (this.negativeRoot * displacement - velocity) / (this.negativeRoot - this.positiveRoot);
         double negativeCoeff = displacement - positiveCoeff;
         newDisplacement = Math.pow(Math.E, this.positiveRoot * seconds) * positiveCoeff + Math.pow(Math.E, this.negativeRoot * seconds) * negativeCoeff;
         newVelocity = Math.pow(Math.E, this.positiveRoot * seconds) * (positiveCoeff * this.positiveRoot) + Math.pow(Math.E, this.negativeRoot * seconds) * (negativeCoeff * this.negativeRoot);
      } else if(this.dampingRatio == 1.0D) {
         // critically damped
         double velocityCoeff = this.stiffness * displacement + velocity;
         double linear = velocityCoeff * seconds + displacement;
         newDisplacement = Math.pow(Math.E, -this.stiffness * seconds) * linear;
         newVelocity = Math.pow(Math.E, -this.stiffness * seconds) * velocityCoeff + Math.pow(Math.E, -this.stiffness * seconds) * linear * -this.stiffness;
      } else {
         // underdamped
         double sinCoeff = (this.dampingRatio * this.stiffness * displacement + velocity) * (1.0D / this.dampedFrequency);
         double decay = Math.pow(Math.E, -this.dampingRatio * this.stiffness * seconds);
         newDisplacement = (Math.sin(this.dampedFrequency * seconds) * sinCoeff + Math.cos(this.dampedFrequency * seconds) * displacement) * decay;
         newVelocity = (Math.cos(this.dampedFrequency * seconds) * (sinCoeff * this.dampedFrequency) + Math.sin(this.dampedFrequency * seconds) * (-this.dampedFrequency * displacement)) * decay + -this.stiffness * newDisplacement * this.dampingRatio;
      }

      // A caller that keeps a result must copy it before the next call; both values are narrowed
      // to float.
      FloatPair state = this.output;
      state.first = (float)(newDisplacement + this.finalPosition);
      state.second = (float)newVelocity;
      return state;
   }

   public DampedSpring(float finalPosition) {
      super();
      this.finalPosition = (double)finalPosition;
   }

   public DampedSpring() {
      super();
   }
}
