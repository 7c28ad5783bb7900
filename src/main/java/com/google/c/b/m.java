package com.google.c.b;

import com.google.c.a.d;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class m<E> extends k<E> implements List<E>, RandomAccess {
   private static final m<Object> a;

   static {
      a = new z<>(w.a);
   }

   static <E> m<E> b(Object[] elements, int count) {
      Object result;
      switch(count) {
      case 0:
         result = e();
         break;
      case 1:
         result = new ad_2<>(elements[0]);
         break;
      default:
         Object[] trimmed;
         if(count < elements.length) {
            trimmed = w.b(elements, count);
         } else {
            trimmed = elements;
         }

         result = new z<>(trimmed);
      }

      return (m)result;
   }

   public static <E> m<E> e() {
      return (m<E>)a;
   }

   public static <E> m<E> a(E element) {
      return new ad_2<>(element);
   }

   static <E> m<E> a(Object[] elements) {
      return b(elements, elements.length);
   }

   m() {}

   public Iterator iterator() {
      return this.a();
   }

   public af<E> a() {
      return this.f();
   }

   public ag<E> f() {
      return this.a(0);
   }

   public ListIterator listIterator() {
      return this.f();
   }

   public ListIterator listIterator(int index) {
      return this.a(index);
   }

   public ag<E> a(int index) {
      return new com.google.c.b.a_2<E>(this.size(), index) {
         protected E a(int position) {
            return m.this.get(position);
         }
      };
   }

   public int indexOf(Object object) {
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = u.b(this, object);
      }

      return result;
   }

   public int lastIndexOf(Object object) {
      int result;
      if(object == null) {
         result = -1;
      } else {
         result = u.c(this, object);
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

   public m<E> a(int fromIndex, int toIndex) {
      d.a(fromIndex, toIndex, this.size());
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

      return (m)result;
   }

   m<E> b(int fromIndex, int toIndex) {
      return new a_2(fromIndex, toIndex - fromIndex);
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

   public final m<E> b() {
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
      return u.a(this, object);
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
   class a_2 extends m<E> {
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

      a_2(int offset, int length) {
         this.a = offset;
         this.b = length;
      }

      public int size() {
         return this.b;
      }

      public E get(int index) {
         d.a(index, this.b);
         m<E> outer = m.this;
         int position = this.a + index;
         return outer.get(position);
      }

      public m<E> a(int fromIndex, int toIndex) {
         d.a(fromIndex, toIndex, this.b);
         m<E> outer = m.this;
         int from = this.a + fromIndex;
         int to = this.a + toIndex;
         return outer.a(from, to);
      }
   }
}
