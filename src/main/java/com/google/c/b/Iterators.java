/*
 * Static iterator factories; the class holds no state of its own.
 */
package com.google.c.b;

import java.util.NoSuchElementException;

// Iterators.
final class Iterators {

   private Iterators() {}

   // Iterator over one value.
   static <T> UnmodifiableIterator<T> singletonIterator(final T value) {
      return new UnmodifiableIterator<T>() {
         // Set by the first next(); after that hasNext is false and next throws, so the value is
         // returned exactly once.
         boolean done;

         public boolean hasNext() {
            return !this.done;
         }

         public T next() {
            if(this.done) {
               throw new NoSuchElementException();
            }
            this.done = true;
            return value;
         }
      };
   }
}
