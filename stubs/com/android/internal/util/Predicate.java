// Stand-in for the platform's com.android.internal.util.Predicate, which Fresco calls and SDK 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
