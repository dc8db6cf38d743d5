/*
 * Immutable pair of two values compared by content: equals matches any TwoValue whose parts are
 * each equal or both null.
 */
package com.android.cheyooh.Models;

/**
 * 两个值的工具类，正如名字一样
 * 
 */
public class TwoValue<F, S> {
    public final F first;
    public final S second;

    public TwoValue(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TwoValue) {
            TwoValue<?, ?> p = (TwoValue<?, ?>) o;
            return safeEqual(p.first, first) && safeEqual(p.second, second);
        }
        return false;
    }

    @Override
    public int hashCode() {

        // XOR of the parts' hashes, with null counting as 0, so swapped pairs hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    public static <A, B> TwoValue<A, B> create(A a, B b) {
        return new TwoValue<A, B>(a, b);
    }

    private boolean safeEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
