/*
 * List iterator base that adds a final, always-throwing set and add to the inherited remove, so
 * subclasses provide only the navigation methods.
 */
package com.google.c.b;

import java.util.ListIterator;

// List iterator that cannot change its list.
public abstract class UnmodifiableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {

   protected UnmodifiableListIterator() {}

   @Deprecated
   public final void set(E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final void add(E element) {
      throw new UnsupportedOperationException();
   }
}
