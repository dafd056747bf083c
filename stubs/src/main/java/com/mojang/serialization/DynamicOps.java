// Stand-in for DataFixerUpper's data format (com.mojang.serialization.DynamicOps): converts the format's
// values to and from plain Java values (Map<String, Object>, List<Object>, String, Number, Boolean, null).
package com.mojang.serialization;

public interface DynamicOps<T> {
    Object toJava(T input);

    T fromJava(Object value);
}
