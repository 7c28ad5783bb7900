/*
 * Iterator base whose remove is final and always throws UnsupportedOperationException, so
 * subclasses implement only hasNext and next.
 */
package com.google.c.b;

import java.util.Iterator;

// Iterator that cannot remove.
public abstract class UnmodifiableIterator<E> implements Iterator<E> {

   protected UnmodifiableIterator() {}

   @Deprecated
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
