/*
 * A shared empty array and a truncating array copy, used when building immutable lists.
 */
package com.google.c.b;

import java.util.Arrays;

// Array helpers.
final class ObjectArrays {
   static final Object[] EMPTY_ARRAY = new Object[0];

   private ObjectArrays() {}

   // Copy of the first newLength elements.
   static <T> T[] arraysCopyOf(T[] array, int newLength) {
      return Arrays.copyOf(array, newLength);
   }
}
