/*
 * List algorithms that use only size, get and iterator, shared by the immutable lists for equals,
 * indexOf and lastIndexOf.
 */
package com.google.c.b;

import java.util.Iterator;
import java.util.List;

// List helpers.
final class Lists {

   private Lists() {}

   // List equality: same size and equal elements in the same order.
   static boolean equalsImpl(List<?> list, Object object) {
      if(object == list) {
         return true;
      }
      if(!(object instanceof List)) {
         return false;
      }
      List<?> other = (List<?>)object;
      // Because the sizes match, the loop below can call theirs.next() without checking
      // theirs.hasNext().
      if(list.size() != other.size()) {
         return false;
      }
      Iterator<?> mine = list.iterator();
      Iterator<?> theirs = other.iterator();
      while(mine.hasNext()) {
         Object element = mine.next();
         Object otherElement = theirs.next();
         // A null element equals only null; otherwise the element's own equals decides.
         if(element == null ? otherElement != null : !element.equals(otherElement)) {
            return false;
         }
      }
      return true;
   }

   // First index of the element, or -1.
   static int indexOfImpl(List<?> list, Object element) {
      for(int i = 0; i < list.size(); ++i) {
         // element must be non-null, since equals is called on it; ImmutableList returns -1 for
         // null before calling this.
         if(element.equals(list.get(i))) {
            return i;
         }
      }
      return -1;
   }

   // Last index of the element, or -1.
   static int lastIndexOfImpl(List<?> list, Object element) {
      for(int i = list.size() - 1; i >= 0; --i) {
         if(element.equals(list.get(i))) {
            return i;
         }
      }
      return -1;
   }
}
