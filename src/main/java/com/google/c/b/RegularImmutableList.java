/*
 * Array-backed list that also holds the shared empty list; size is the array length, and get reads
 * the array after checking the index.
 */
package com.google.c.b;

import com.google.c.a.Preconditions;

// Immutable list backed by an array it does not copy.
class RegularImmutableList<E> extends ImmutableList<E> {
   private final transient Object[] array;

   RegularImmutableList(Object[] array) {
      this.array = array;
   }

   public int size() {
      return this.array.length;
   }

   @SuppressWarnings("unchecked")
   public E get(int index) {
      Preconditions.checkElementIndex(index, this.array.length);
      return (E)this.array[index];
   }
}
