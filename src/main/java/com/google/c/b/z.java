package com.google.c.b;

import com.google.c.a.d;

// Immutable list backed by an array it does not copy.
class z<E> extends m<E> {
   private final transient Object[] a;

   z(Object[] array) {
      this.a = array;
   }

   public int size() {
      return this.a.length;
   }

   @SuppressWarnings("unchecked")
   public E get(int index) {
      d.a(index, this.a.length);
      return (E)this.a[index];
   }
}
