// Stand-in for the support library's Pools (missing from support-v4 r7), as Fresco calls it.
package android.support.v4.util;

public final class Pools {

    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        /**
         * The support library throws IllegalArgumentException for a size of zero or less; this
         * stub accepts zero.
         */
        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        public synchronized boolean release(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size < pool.length) {
                pool[size++] = instance;
                return true;
            }
            return false;
        }
    }
}
