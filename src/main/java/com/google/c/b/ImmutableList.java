package com.google.c.b;

import com.google.c.a.Preconditions;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
   private static final ImmutableList<Object> a;

   static {
      a = new RegularImmutableList<>(ObjectArrays.a);
   }

   static <E> ImmutableList<E> b(Object[] elements, int count) {
      Object result;
      switch(count) {
      case 0:
         result = e();
         break;
      case 1:
         result = new SingletonImmutableList<>(elements[0]);
         break;
      default:
         Object[] trimmed;
         if(count < elements.length) {
            trimmed = ObjectArrays.b(elements, count);
         } else {
            trimmed = elements;
         }

         result = new RegularImmutableList<>(trimmed);
      }

      return (ImmutableList)result;
   }

   public static <E> ImmutableList<E> e() {
      return (ImmutableList<E>)a;
   }

   public static <E> ImmutableList<E> a(E element) {
      return new SingletonImmutableList<>(element);
   }

   static <E> ImmutableList<E> a(Object[] elements) {
      return b(elements, elements.length);
   }

   ImmutableList() {}

   public Iterator iterator() {
      return this.a();
   }

   public UnmodifiableIterator<E> a() {
      return this.f();
   }

   public UnmodifiableListIterator<E> f() {
      return this.a(0);
   }

   public ListIterator listIterator() {
      return this.f();
   }

   public ListIterator listIterator(int index) {
      return this.a(index);
   }

   public UnmodifiableListIterator<E> a(int index) {
      return new AbstractIndexedListIterator<E>(this.size(), index) {
         protected E a(int position) {
            return ImmutableList.this.get(position);
         }
      };
   }

   public int indexOf(Object object) {
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = Lists.b(this, object);
      }

      return result;
   }

   public int lastIndexOf(Object object) {
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = Lists.c(this, object);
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

   public List subList(int fromIndex, int toIndex) {
      return this.a(fromIndex, toIndex);
   }

   public ImmutableList<E> a(int fromIndex, int toIndex) {
      Preconditions.a(fromIndex, toIndex, this.size());
      Object result;
      switch(toIndex - fromIndex) {
      case 0:
         result = e();
         break;
      case 1:
         result = a(this.get(fromIndex));
         break;
      default:
         result = this.b(fromIndex, toIndex);
      }

      return (ImmutableList)result;
   }

   ImmutableList<E> b(int fromIndex, int toIndex) {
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

   public final ImmutableList<E> b() {
      return this;
   }

   int a(Object[] target, int offset) {
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         Object element = this.get(i);
         target[offset + i] = element;
      }

      return offset + size;
   }

   public boolean equals(Object object) {
      return Lists.a(this, object);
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
      final transient int a;
      final transient int b;

      public Iterator iterator() {
         return super.a();
      }

      public ListIterator listIterator() {
         return super.f();
      }

      public ListIterator listIterator(int index) {
         return super.a(index);
      }

      public List subList(int fromIndex, int toIndex) {
         return (List)this.a(fromIndex, toIndex);
      }

      SubList(int offset, int length) {
         this.a = offset;
         this.b = length;
      }

      public int size() {
         return this.b;
      }

      public E get(int index) {
         Preconditions.a(index, this.b);
         ImmutableList<E> outer = ImmutableList.this;
         int position = this.a + index;
         return outer.get(position);
      }

      public ImmutableList<E> a(int fromIndex, int toIndex) {
         Preconditions.a(fromIndex, toIndex, this.b);
         ImmutableList<E> outer = ImmutableList.this;
         int from = this.a + fromIndex;
         int to = this.a + toIndex;
         return outer.a(from, to);
      }
   }
}
