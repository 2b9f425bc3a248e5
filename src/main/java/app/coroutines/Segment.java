/*
 * Packs two counters into one atomically updated int: pointers in bits 16 and up, and a low count
 * raised by incrementPointers. tryAcquire adds a pointer and releasePointer removes one. c(),
 * releasePointer and tryAcquire all test whether the whole int equals getMaxSlots() with b()
 * non-null, which requires zero pointers.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.Volatile;

import E3.e_2;
import z3.t0_2;

public abstract class Segment extends e_2 implements t0_2 {

    public static final AtomicIntegerFieldUpdater<Segment> cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers");
    public final long segmentId;
    @Volatile
    private volatile int cleanedAndPointers;

    public abstract void onSlotCancelled(int index, CoroutineContext context);

    public abstract int getMaxSlots();

    public Segment(long id, Segment prev, int pointers) {
        super(prev);
        this.segmentId = id;
        // Pointer count lives in the upper 16 bits
        this.cleanedAndPointers = pointers << 16;
    }

    @Override
    public final boolean c() {
        return cleanedAndPointersUpdater.get(this) == getMaxSlots() && b() != null;
    }

    public final boolean releasePointer() {
        // 65536 is one pointer (1 << 16). With max slots 3, the value 65539 (one pointer, low
        // count 3) becomes 3, which returns true when b() is non-null.
        return cleanedAndPointersUpdater.addAndGet(this, -65536) == getMaxSlots() && b() != null;
    }

    public final void incrementPointers() {
        if (cleanedAndPointersUpdater.incrementAndGet(this) == B3.f_2.b) {
            d();
        }
    }

    public final boolean tryAcquire() {
        AtomicIntegerFieldUpdater<Segment> updater;
        int current;
        do {
            updater = cleanedAndPointersUpdater;
            current = updater.get(this);
            if (current == getMaxSlots() && b() != null) {
                return false;
            }
        } while (!updater.compareAndSet(this, current, current + 65536));
        return true;
    }

}
