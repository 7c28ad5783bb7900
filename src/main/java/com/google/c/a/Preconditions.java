/*
 * Static argument checks that throw at once, so the immutable lists fail on a bad index or a null
 * before they touch their storage; each check either returns or throws, and none keeps any state.
 */
package com.google.c.a;

// Argument checks used by the immutable lists in com.google.c.b.
public final class Preconditions {

   private Preconditions() {}

   // Returns the reference; a null reference is refused.
   public static <T> T checkNotNull(T reference) {
      if(reference == null) {
         throw new NullPointerException();
      }
      return reference;
   }

   // Checks that index names an element of a list of the given size.
   public static int checkElementIndex(int index, int size) {
      if(index < 0 || index >= size) {
         throw new IndexOutOfBoundsException("index " + index + ", size " + size);
      }
      return index;
   }

   // Checks that start..end is a range within a list of the given size.
   public static void checkPositionIndexes(int start, int end, int size) {
      // end may equal size and start may equal end, so for size 3 the ranges 1..3 and 2..2 pass,
      // while 2..1 and 0..4 throw.
      if(start < 0 || end < start || end > size) {
         throw new IndexOutOfBoundsException("range " + start + ".." + end + ", size " + size);
      }
   }
}
