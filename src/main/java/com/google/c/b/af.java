package com.google.c.b;

import java.util.Iterator;

// Iterator that cannot remove.
public abstract class af<E> implements Iterator<E> {

   protected af() {}

   @Deprecated
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
