package com.google.c.b;

import java.util.ListIterator;

// List iterator that cannot change its list.
public abstract class ag<E> extends af<E> implements ListIterator<E> {

   protected ag() {}

   @Deprecated
   public final void set(E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final void add(E element) {
      throw new UnsupportedOperationException();
   }
}
