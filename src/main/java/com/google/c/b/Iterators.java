package com.google.c.b;

import java.util.NoSuchElementException;

// Iterators.
final class Iterators {

   private Iterators() {}

   // Iterator over one value.
   static <T> UnmodifiableIterator<T> a(final T value) {
      return new UnmodifiableIterator<T>() {
         boolean a;

         public boolean hasNext() {
            return !this.a;
         }

         public T next() {
            if(this.a) {
               throw new NoSuchElementException();
            }
            this.a = true;
            return value;
         }
      };
   }
}
