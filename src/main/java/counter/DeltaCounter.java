/*
 * Mutable int holder whose equals and hashCode depend only on count, so changing count after
 * storing it in a hash map or set changes its hash.
 */
package counter;

import strings.FragmentHelper;

public final class DeltaCounter {
    public int count;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DeltaCounter && this.count == ((DeltaCounter) obj).count;
    }

    public final int hashCode() {
        return this.count;
    }

    public final String toString() {
        return FragmentHelper.appendAndBuild(new StringBuilder("DeltaCounter(count="), this.count, ')');
    }
}
