package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.List;

// Immutable list holding exactly one element.
final class SingletonImmutableList<E> extends ImmutableList<E> {
   final transient E element;

   SingletonImmutableList(E element) {
      this.element = Preconditions.checkNotNull(element);
   }

   public E get(int index) {
      Preconditions.checkElementIndex(index, 1);
      return this.element;
   }

   public int indexOf(Object object) {
      boolean matches;
      if(this.element.equals(object)) {
         matches = true;
      } else {
         matches = false;
      }

      byte result;
      if(matches) {
         result = 0;
      } else {
         result = -1;
      }

      return result;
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
      return (fromIndex == toIndex?ImmutableList.of():this);
   }

   public boolean contains(Object object) {
      return this.element.equals(object);
   }

   public boolean equals(Object object) {
      boolean result = true;
      if(object != this) {
         List other;
         if(object instanceof List) {
            other = (List)object;
            if(other.size() == 1 && this.element.equals(other.get(0))) {
               return result;
            }
         }

         boolean different = false;
         result = different;
      }

      return result;
   }

   public int hashCode() {
      return 31 + this.element.hashCode();
   }

   public String toString() {
      String text = this.element.toString();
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
