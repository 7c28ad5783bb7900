package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.NoSuchElementException;

// List iterator over positions 0..size-1, starting before the given position; a(int) reads an element.
abstract class AbstractIndexedListIterator<E> extends UnmodifiableListIterator<E> {
   private final int a;
   private int b;

   protected AbstractIndexedListIterator(int size, int position) {
      Preconditions.a(position, position, size);
      this.a = size;
      this.b = position;
   }

   protected abstract E a(int index);

   public final boolean hasNext() {
      return this.b < this.a;
   }

   public final E next() {
      if(!this.hasNext()) {
         throw new NoSuchElementException();
      }
      return this.a(this.b++);
   }

   public final int nextIndex() {
      return this.b;
   }

   public final boolean hasPrevious() {
      return this.b > 0;
   }

   public final E previous() {
      if(!this.hasPrevious()) {
         throw new NoSuchElementException();
      }
      return this.a(--this.b);
   }

   public final int previousIndex() {
      return this.b - 1;
   }
}
