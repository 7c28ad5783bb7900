/*
 * One-element list that replaces the general index-and-loop methods with direct comparisons
 * against its single element, so it needs no loops and no indexed iterator.
 */
package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.List;

// Immutable list holding exactly one element.
final class SingletonImmutableList<E> extends ImmutableList<E> {
   final transient E element;

   SingletonImmutableList(E element) {
      // The element is never null, so the methods below call equals, hashCode and toString on it
      // without checks.
      this.element = Preconditions.checkNotNull(element);
   }

   public E get(int index) {
      Preconditions.checkElementIndex(index, 1);
      return this.element;
   }

   public int indexOf(Object object) {
      return this.element.equals(object) ? 0 : -1;
   }

   public UnmodifiableIterator<E> iterator() {
      return Iterators.singletonIterator(this.element);
   }

   public int lastIndexOf(Object object) {
      return this.indexOf(object);
   }

   public int size() {
      return 1;
   }

   public ImmutableList<E> subList(int fromIndex, int toIndex) {
      Preconditions.checkPositionIndexes(fromIndex, toIndex, 1);
      // Only 0..0, 1..1 and 0..1 pass the check; an empty range gives the shared empty list, and
      // 0..1 gives this same list.
      return (fromIndex == toIndex?ImmutableList.of():this);
   }

   public boolean contains(Object object) {
      return this.element.equals(object);
   }

   public boolean equals(Object object) {
      if(object == this) {
         return true;
      }
      if(object instanceof List) {
         List<?> other = (List<?>)object;
         return other.size() == 1 && this.element.equals(other.get(0));
      }
      return false;
   }

   public int hashCode() {
      // Matches the general list hash for one element: 31 * 1 plus the element's hash.
      return 31 + this.element.hashCode();
   }

   public String toString() {
      String text = this.element.toString();
      // The capacity fits the element's text plus the two brackets.
      StringBuilder builder = new StringBuilder(text.length() + 2);
      builder.append('[').append(text).append(']');
      return builder.toString();
   }

   public boolean isEmpty() {
      return false;
   }

   int copyIntoArray(Object[] target, int offset) {
      target[offset] = this.element;
      return offset + 1;
   }
}
