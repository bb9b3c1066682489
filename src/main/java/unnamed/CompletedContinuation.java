/*
 * Holds an immutable record of a continuation's outcome: the result plus an optional cancel
 * handler, cancellation callback, idempotent-resume token and cancellation cause. The bitmask
 * constructor and the static copy build variants that drop or keep single fields. Equality,
 * hashing and the string form cover all five fields, so two records with equal fields are
 * interchangeable as map keys.
 */
package unnamed;

public final class CompletedContinuation {
   public final Object result;
   public final CancelHandler cancelHandler;
   public final TripleArgFunction onCancellation;
   public final Object idempotentResume;
   public final Throwable cancelCause;
   
   /**
    * Stores the five values as given; any of them may be null, and hashCode counts a null as 0.
    */
   public CompletedContinuation(final Object result, final CancelHandler cancelHandler, final TripleArgFunction onCancellation, final Object idempotentResume, final Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancelHandler;
      this.onCancellation = onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }
   
   /**
    * Bits in n clear fields: 0x2 drops the handler, 0x4 drops the onCancellation callback and 0x10
    * drops the cause, while idempotentResume is always null. For example, n = 0x6 keeps o and t
    * but leaves the handler and callback null.
    */
   public CompletedContinuation(final Object o, final CancelHandler cancelHandler, final TripleArgFunction tripleArgFunction, final Throwable t, final int n) {
      this(o, (n & 0x2) != 0x0 ? null : cancelHandler, (n & 0x4) != 0x0 ? null : tripleArgFunction, null, (n & 0x10) != 0x0 ? null : t);
   }
   
   /**
    * Result, onCancellation and idempotentResume always come from the source. The flags work the
    * opposite way to the constructor: bit 0x2 keeps the source's handler instead of the given one,
    * and bit 0x10 keeps the source's cause instead of t. So n = 0 replaces both.
    */
   public static CompletedContinuation copy(final CompletedContinuation completedContinuation, final CancelHandler cancelHandler, final Throwable t, final int n) {
      final Object result = completedContinuation.result;
      CancelHandler handler = cancelHandler;
      if ((n & 0x2) != 0x0) {
         handler = completedContinuation.cancelHandler;
      }
      final TripleArgFunction onCancellation = completedContinuation.onCancellation;
      final Object idempotentResume = completedContinuation.idempotentResume;
      Throwable cause = t;
      if ((n & 0x10) != 0x0) {
         cause = completedContinuation.cancelCause;
      }
            return new CompletedContinuation(result, handler, onCancellation, idempotentResume, cause);
   }
   
   @Override
   public final boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof CompletedContinuation)) {
         return false;
      }
      final CompletedContinuation completedContinuation = (CompletedContinuation)o;
      // Compares the five fields in declaration order through CapacityChecks.equal and stops at
      // the first mismatch.
      return CapacityChecks.equal(this.result, completedContinuation.result) && CapacityChecks.equal(this.cancelHandler, completedContinuation.cancelHandler) && CapacityChecks.equal(this.onCancellation, completedContinuation.onCancellation) && CapacityChecks.equal(this.idempotentResume, completedContinuation.idempotentResume) && CapacityChecks.equal(this.cancelCause, completedContinuation.cancelCause);
   }
   
   @Override
   public final int hashCode() {
      final Object result = this.result;
      int resultHash;
      if (result == null) {
         resultHash = 0;
      }
      else {
         resultHash = result.hashCode();
      }
      final CancelHandler cancelHandler = this.cancelHandler;
      int handlerHash;
      if (cancelHandler == null) {
         handlerHash = 0;
      }
      else {
         handlerHash = cancelHandler.hashCode();
      }
      final TripleArgFunction onCancellation = this.onCancellation;
      int cancellationHash;
      if (onCancellation == null) {
         cancellationHash = 0;
      }
      else {
         cancellationHash = onCancellation.hashCode();
      }
      final Object idempotentResume = this.idempotentResume;
      int resumeHash;
      if (idempotentResume == null) {
         resumeHash = 0;
      }
      else {
         resumeHash = idempotentResume.hashCode();
      }
      final Throwable cancelCause = this.cancelCause;
      int hashCode;
      if (cancelCause == null) {
         hashCode = 0;
      }
      else {
         hashCode = cancelCause.hashCode();
      }
      // Combines the field hashes in field order with a multiplier of 31, and int overflow wraps.
      // If only a cause with hash 7 is set, the result is 7; if only a result with hash 1 is set,
      // the result is 31 to the fourth, 923521.
      return (((resultHash * 31 + handlerHash) * 31 + cancellationHash) * 31 + resumeHash) * 31 + hashCode;
   }
   
   @Override
   public final String toString() {
      return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
   }
}
