/*
 * Base for the immutable lists: every mutating method of the collection contract is final and
 * throws UnsupportedOperationException, so subclasses only provide the reading methods such as
 * size and iterator.
 */
package com.google.c.b;

import java.util.AbstractCollection;
import java.util.Collection;

// Read-only collection: every change is refused.
abstract class ImmutableCollection<E> extends AbstractCollection<E> {

   /**
    * Package-private, so only classes in this package can extend it.
    */
   ImmutableCollection() {}

   @Deprecated
   public final boolean add(E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final boolean remove(Object object) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final boolean addAll(Collection<? extends E> elements) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final boolean removeAll(Collection<?> elements) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final boolean retainAll(Collection<?> elements) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final void clear() {
      throw new UnsupportedOperationException();
   }
}
