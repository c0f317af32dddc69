// Stand-in for the support library's SparseArrayCompat (missing from support-v4 r7), as Fresco calls it:
// it hands on to android.util.SparseArray.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> {

    private final SparseArray<E> array;

    public SparseArrayCompat(int initialCapacity) {
        array = new SparseArray<>(initialCapacity);
    }

    public E get(int key) {
        return array.get(key);
    }

    public void put(int key, E value) {
        array.put(key, value);
    }

    public int indexOfKey(int key) {
        return array.indexOfKey(key);
    }

    public int keyAt(int index) {
        return array.keyAt(index);
    }

    public E valueAt(int index) {
        return array.valueAt(index);
    }

    public void removeAt(int index) {
        array.removeAt(index);
    }

    public int size() {
        return array.size();
    }
}
