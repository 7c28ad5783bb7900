package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.Iterator;
import java.util.List;

// Immutable list holding exactly one element.
final class SingletonImmutableList<E> extends ImmutableList<E> {
   final transient E a;

   public Iterator iterator() {
      return this.a();
   }

   public List subList(int fromIndex, int toIndex) {
      return (List)this.a(fromIndex, toIndex);
   }

   SingletonImmutableList(E element) {
      this.a = Preconditions.a(element);
   }

   public E get(int index) {
      Preconditions.a(index, 1);
      return this.a;
   }

   public int indexOf(Object object) {
      boolean matches;
      if(this.a.equals(object)) {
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

   public UnmodifiableIterator<E> a() {
      return Iterators.a(this.a);
   }

   public int lastIndexOf(Object object) {
      return this.indexOf(object);
   }

   public int size() {
      return 1;
   }

   public ImmutableList<E> a(int fromIndex, int toIndex) {
      Preconditions.a(fromIndex, toIndex, 1);
      return (fromIndex == toIndex?ImmutableList.e():this);
   }

   public boolean contains(Object object) {
      return this.a.equals(object);
   }

   public boolean equals(Object object) {
      boolean result = true;
      if(object != this) {
         List other;
         if(object instanceof List) {
            other = (List)object;
            if(other.size() == 1 && this.a.equals(other.get(0))) {
               return result;
            }
         }

         boolean different = false;
         result = different;
      }

      return result;
   }

   public int hashCode() {
      return 31 + this.a.hashCode();
   }

   public String toString() {
      String text = this.a.toString();
      StringBuilder builder = new StringBuilder(text.length() + 2);
      builder.append('[').append(text).append(']');
      return builder.toString();
   }

   public boolean isEmpty() {
      return false;
   }

   int a(Object[] target, int offset) {
      target[offset] = this.a;
      return offset + 1;
   }
}
