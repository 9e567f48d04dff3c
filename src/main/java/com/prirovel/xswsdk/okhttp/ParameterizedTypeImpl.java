/*
 * A ParameterizedType built by hand so a generic type can be named at runtime. For example, new
 * ParameterizedTypeImpl(List.class, new Type[]{String.class}) stands for List<String>.
 */
package com.prirovel.xswsdk.okhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>Description:</p>
 * <p> 带泛型参数的类型，供Gson解析 ResultEntity&lt;T&gt; 与 List&lt;T&gt;</p>
 */

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // null args become an empty array, so getActualTypeArguments never returns null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // A null owner marks the raw type as top-level.
        return null;
    }
}
