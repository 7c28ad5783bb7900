/*
 * A two-way list iterator that keeps only a cursor between elements and leaves element access to
 * the subclass's get(int); next reads at the cursor and then advances, and previous steps back and
 * then reads, so next followed by previous returns the same element twice.
 */
package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.NoSuchElementException;

// List iterator over positions 0..size-1, starting before the given position; get(int) reads an element.
abstract class AbstractIndexedListIterator<E> extends UnmodifiableListIterator<E> {
   private final int size;
   private int position;

   protected AbstractIndexedListIterator(int size, int position) {
      // Passing position as both ends checks 0 <= position <= size, so a cursor at size, just past
      // the last element, is allowed.
      Preconditions.checkPositionIndexes(position, position, size);
      this.size = size;
      this.position = position;
   }

   protected abstract E get(int index);

   public final boolean hasNext() {
      return this.position < this.size;
   }

   public final E next() {
      if(!this.hasNext()) {
         throw new NoSuchElementException();
      }
      return this.get(this.position++);
   }

   public final int nextIndex() {
      return this.position;
   }

   public final boolean hasPrevious() {
      return this.position > 0;
   }

   public final E previous() {
      if(!this.hasPrevious()) {
         throw new NoSuchElementException();
      }
      return this.get(--this.position);
   }

   public final int previousIndex() {
      return this.position - 1;
   }
}
