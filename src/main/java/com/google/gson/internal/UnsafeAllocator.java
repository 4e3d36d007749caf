/*
 * Declares an abstract allocator whose subclasses create instances of a given class, plus a static
 * check that rejects interfaces and abstract classes by throwing UnsupportedOperationException
 * naming the class.
 */
package com.google.gson.internal;

import com.google.android.gms.common.api.internal.GoogleApiManager$$ExternalSyntheticOutline0;

import java.lang.reflect.Modifier;

public abstract class UnsafeAllocator {

   public static void assertInstantiable(Class<?> cls) {
      int modifiers = cls.getModifiers();
      // Interfaces are tested first because their modifiers also carry the abstract flag, so this
      // order gives them the interface message.
      if (Modifier.isInterface(modifiers)) {
         StringBuilder message = GoogleApiManager$$ExternalSyntheticOutline0.m("Interface can't be instantiated! Interface name: ");
         message.append(cls.getName());
         throw new UnsupportedOperationException(message.toString());
      }
      if (Modifier.isAbstract(modifiers)) {
         StringBuilder message = GoogleApiManager$$ExternalSyntheticOutline0.m("Abstract class can't be instantiated! Class name: ");
         message.append(cls.getName());
         throw new UnsupportedOperationException(message.toString());
      }
   }

   public abstract <T> T newInstance(Class<T> cls) throws Exception;
}
