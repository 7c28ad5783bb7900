package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
   private static final ImmutableList<Object> EMPTY;

   static {
      EMPTY = new RegularImmutableList<>(ObjectArrays.EMPTY_ARRAY);
   }

   static <E> ImmutableList<E> asImmutableList(Object[] elements, int length) {
      Object result;
      switch(length) {
      case 0:
         result = of();
         break;
      case 1:
         result = new SingletonImmutableList<>(elements[0]);
         break;
      default:
         Object[] trimmed;
         if(length < elements.length) {
            trimmed = ObjectArrays.arraysCopyOf(elements, length);
         } else {
            trimmed = elements;
         }

         result = new RegularImmutableList<>(trimmed);
      }

      return (ImmutableList)result;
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
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = Lists.indexOfImpl(this, object);
      }

      return result;
   }

   public int lastIndexOf(Object object) {
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = Lists.lastIndexOfImpl(this, object);
      }

      return result;
   }

   public boolean contains(Object object) {
      if(this.indexOf(object) >= 0) {
         return true;
      } else {
         return false;
      }
   }

   public ImmutableList<E> subList(int fromIndex, int toIndex) {
      Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
      Object result;
      switch(toIndex - fromIndex) {
      case 0:
         result = of();
         break;
      case 1:
         result = of(this.get(fromIndex));
         break;
      default:
         result = this.subListUnchecked(fromIndex, toIndex);
      }

      return (ImmutableList)result;
   }

   ImmutableList<E> subListUnchecked(int fromIndex, int toIndex) {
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
         Object element = this.get(i);
         target[offset + i] = element;
      }

      return offset + size;
   }

   public boolean equals(Object object) {
      return Lists.equalsImpl(this, object);
   }

   public int hashCode() {
      int size = this.size();
      int hash = 1;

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
         ImmutableList<E> outer = ImmutableList.this;
         int position = this.offset + index;
         return outer.get(position);
      }

      public ImmutableList<E> subList(int fromIndex, int toIndex) {
         Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
         ImmutableList<E> outer = ImmutableList.this;
         int from = this.offset + fromIndex;
         int to = this.offset + toIndex;
         return outer.subList(from, to);
      }
   }
}
