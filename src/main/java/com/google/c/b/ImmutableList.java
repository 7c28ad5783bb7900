/*
 * Abstract immutable random-access list whose subclasses supply only size() and get(int);
 * iteration, search, sublists, equality and hashing are all built on those two. The factories pick
 * the smallest form: the shared empty list, a one-element list, or an array-backed list. Sublists
 * longer than one element are views that map their indexes into the parent list rather than
 * copying it.
 */
package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
   /**
    * One empty list for every element type; of() can cast it to any type because it holds no
    * elements.
    */
   private static final ImmutableList<Object> EMPTY;

   static {
      EMPTY = new RegularImmutableList<>(ObjectArrays.EMPTY_ARRAY);
   }

   /**
    * Uses the first length slots of elements; the array is copied only when it is longer than
    * length, so a full-length array is shared and must not change afterwards. Example: an array of
    * 5 with length 3 gives a list over a new 3-element copy.
    */
   static <E> ImmutableList<E> asImmutableList(Object[] elements, int length) {
      switch(length) {
      case 0:
         return of();
      case 1:
         return new SingletonImmutableList<>((E)elements[0]);
      default:
         Object[] trimmed;
         if(length < elements.length) {
            trimmed = ObjectArrays.arraysCopyOf(elements, length);
         } else {
            trimmed = elements;
         }

         return new RegularImmutableList<>(trimmed);
      }
   }

   public static <E> ImmutableList<E> of() {
      return (ImmutableList<E>)EMPTY;
   }

   public static <E> ImmutableList<E> of(E element) {
      return new SingletonImmutableList<>(element);
   }

   static <E> ImmutableList<E> asImmutableList(Object[] elements) {
      return asImmutableList(elements, elements.length);
   }

   ImmutableList() {}

   public UnmodifiableIterator<E> iterator() {
      return this.listIterator();
   }

   public UnmodifiableListIterator<E> listIterator() {
      return this.listIterator(0);
   }

   public UnmodifiableListIterator<E> listIterator(int index) {
      return new AbstractIndexedListIterator<E>(this.size(), index) {
         protected E get(int position) {
            return ImmutableList.this.get(position);
         }
      };
   }

   public int indexOf(Object object) {
      // A null argument returns -1 without searching, because Lists.indexOfImpl calls equals on
      // the argument.
      return object == null ? -1 : Lists.indexOfImpl(this, object);
   }

   public int lastIndexOf(Object object) {
      return object == null ? -1 : Lists.lastIndexOfImpl(this, object);
   }

   public boolean contains(Object object) {
      return this.indexOf(object) >= 0;
   }

   public ImmutableList<E> subList(int fromIndex, int toIndex) {
      Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
      // Ranges of length 0 or 1 become the shared empty list or a singleton rather than a view.
      switch(toIndex - fromIndex) {
      case 0:
         return of();
      case 1:
         return of(this.get(fromIndex));
      default:
         return this.subListUnchecked(fromIndex, toIndex);
      }
   }

   ImmutableList<E> subListUnchecked(int fromIndex, int toIndex) {
      // For the range 2..5 the view stores offset 2 and length 3.
      return new SubList(fromIndex, toIndex - fromIndex);
   }

   @Deprecated
   public final boolean addAll(int index, Collection<? extends E> newElements) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final E set(int index, E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final void add(int index, E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final E remove(int index) {
      throw new UnsupportedOperationException();
   }

   public final ImmutableList<E> asList() {
      return this;
   }

   int copyIntoArray(Object[] target, int offset) {
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         target[offset + i] = this.get(i);
      }

      return offset + size;
   }

   public boolean equals(Object object) {
      return Lists.equalsImpl(this, object);
   }

   public int hashCode() {
      int size = this.size();
      int hash = 1;

      // Starts at 1 and, for each element, multiplies by 31 and adds the element's hash, with int
      // overflow wrapping; for hashes 2 and 5 this gives 31*1+2=33, then 31*33+5=1028.
      for(int i = 0; i < size; ++i) {
         hash = ~~(31 * hash + this.get(i).hashCode());
      }

      return hash;
   }

   // View over a range of the enclosing list.
   class SubList extends ImmutableList<E> {
      final transient int offset;
      final transient int length;

      SubList(int offset, int length) {
         this.offset = offset;
         this.length = length;
      }

      public int size() {
         return this.length;
      }

      public E get(int index) {
         Preconditions.checkElementIndex(index, this.length);
         // The index is checked against the view's own length, so an index that is past the view
         // but inside the parent is refused.
         return ImmutableList.this.get(this.offset + index);
      }

      public ImmutableList<E> subList(int fromIndex, int toIndex) {
         Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
         // The range is mapped to parent indexes, so a sublist of a sublist is a view straight
         // over the parent rather than a chain of views.
         return ImmutableList.this.subList(this.offset + fromIndex, this.offset + toIndex);
      }
   }
}
