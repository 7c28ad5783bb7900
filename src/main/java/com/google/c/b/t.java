package com.google.c.b;

import java.util.NoSuchElementException;

// Iterators.
final class t {

   private t() {}

   // Iterator over one value.
   static <T> af<T> a(final T value) {
      return new af<T>() {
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
