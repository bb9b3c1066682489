/*
 * Lazily splits a text at characters accepted by the delimiter matcher and trims each piece at
 * both ends with the trimmer taken from Bounds. hasNext computes each piece and next hands it out,
 * with state telling whether a value is waiting. Empty pieces are kept: with ',' as delimiter and
 * nothing trimmed, "a,,b" gives "a", "", "b", and "a," gives "a" and "".
 */
package unnamed;

import java.util.Iterator;

public final class SplittingIterator implements Iterator {
   public final CharIsMatcher delimiter;
   // 1: a value is ready, 2: the next value must be computed, 3: done, 4: computing
   public int state;
   public String nextValue;
   public int offset;
   public final CompatUtils2 trimmer;
   public int limit;
   public final CharSequence text;

   public SplittingIterator(Bounds bounds, CharSequence text, CharIsMatcher delimiter) {
      this.delimiter = delimiter;
      this.state = 2;
      this.offset = 0;
      this.trimmer = (CompatUtils2) bounds.trimmer;
      this.limit = Integer.MAX_VALUE;
      this.text = text;
   }

   @Override
   public final boolean hasNext() {
      int state = this.state;
      // State 4 is only set while a piece is being computed, so a hasNext call during that
      // computation throws IllegalStateException.
      if (state == 4) {
         throw new IllegalStateException();
      }
      int ordinal = EnumOrdinals.ordinal(state);
      if (ordinal != 0) {
         if (ordinal != 2) {
            this.state = 4;
            int start = this.offset;
            String value;
            while (true) {
               int end = this.offset;
               // An offset of -1 marks that the last piece was already produced, so the iterator
               // finishes with no value.
               if (end == -1) {
                  this.state = 3;
                  value = null;
                  break;
               }

               CharSequence text = this.text;
               int length = text.length();
               CommonUtils.checkPositionIndex(end, length);

               while (true) {
                  if (end >= length) {
                     end = -1;
                     break;
                  }

                  if (this.delimiter.isAllowed(text.charAt(end))) {
                     break;
                  }

                  ++end;
               }

               int next;
               // With no delimiter before the end, this becomes the final piece, ending at the
               // text length; otherwise scanning resumes just after the delimiter.
               if (end == -1) {
                  end = text.length();
                  this.offset = -1;
                  next = -1;
               } else {
                  next = end + 1;
                  this.offset = next;
               }

               if (next == start) {
                  ++next;
                  this.offset = next;
                  if (next > text.length()) {
                     this.offset = -1;
                  }

                  continue;
               }

               CompatUtils2 trimmer;
               while (true) {
                  trimmer = this.trimmer;
                  if (start >= end || !trimmer.isAllowed(text.charAt(start))) {
                     break;
                  }
                  ++start;
               }

               for (; end > start && trimmer.isAllowed(text.charAt(end - 1)); --end) {
               }

               // limit counts down once per piece. When it reaches 1, the remaining text from
               // start to the end becomes one last trimmed piece; starting from Integer.MAX_VALUE,
               // that point is practically never reached.
               int limit = this.limit;
               if (limit == 1) {
                  end = text.length();
                  this.offset = -1;

                  for (; end > start && trimmer.isAllowed(text.charAt(end - 1)); --end) {
                  }
               } else {
                  this.limit = limit - 1;
               }

               value = text.subSequence(start, end).toString();
               break;
            }

            this.nextValue = value;
            if (this.state != 3) {
               this.state = 1;
               return true;
            }
            return false;
         }
         return false;
      }
      return true;
   }

   @Override
   public final Object next() {
      if (hasNext()) {
         // Resets state to 2 so the following hasNext computes a fresh piece, and drops the stored
         // value.
         this.state = 2;
         String value = this.nextValue;
         this.nextValue = null;
         return value;
      }
      Preconditions2.throwNoSuchElement();
      return null;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
