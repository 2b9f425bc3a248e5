/*
 * Growable array of object slots, backed by an AtomicReferenceArray held in a volatile field.
 * Reads past the end return null. A write past the end copies into a larger array, then publishes
 * it by replacing the field.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

public final class ResizableArray {

    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int capacity) {
        this.array = new AtomicReferenceArray<Object>(capacity);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        if (index < arrayRef.length()) {
            return arrayRef.get(index);
        }
        return null;
    }

    public final void set(int index, G3.a_2 element) {
        AtomicReferenceArray<Object> arrayRef = this.array;
        int oldSize = arrayRef.length();
        if (index < oldSize) {
            arrayRef.set(index, element);
            return;
        }
        // Grows to at least double the size: size 4 with index 5 gives max(6, 8) = 8, index 20
        // gives 21, and an empty array with index 0 gives 1.
        int newSize = RangesKt.coerceAtLeast(index + 1, oldSize * 2);
        AtomicReferenceArray newArray = new AtomicReferenceArray(newSize);
        for (int i = 0; i < oldSize; i++) {
            newArray.set(i, arrayRef.get(i));
        }
        newArray.set(index, element);
        this.array = newArray;
    }

}
