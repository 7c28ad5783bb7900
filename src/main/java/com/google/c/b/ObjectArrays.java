package com.google.c.b;

import java.util.Arrays;

// Array helpers.
final class ObjectArrays {
   static final Object[] a = new Object[0];

   private ObjectArrays() {}

   // Copy of the first newLength elements.
   static <T> T[] b(T[] array, int newLength) {
      return Arrays.copyOf(array, newLength);
   }
}
