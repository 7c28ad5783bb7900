package com.google.c.b;

import com.google.c.a.Preconditions;

// Immutable list backed by an array it does not copy.
class RegularImmutableList<E> extends ImmutableList<E> {
   private final transient Object[] a;

   RegularImmutableList(Object[] array) {
      this.a = array;
   }

   public int size() {
      return this.a.length;
   }

   @SuppressWarnings("unchecked")
   public E get(int index) {
      Preconditions.a(index, this.a.length);
      return (E)this.a[index];
   }
}
