package app.listeners;

import androidx.core.util.Consumer;

/**
 * Registration pairs for trim-memory listeners of type androidx.core.util.Consumer.
 */
public interface TrimMemoryListeners {

    void addOnTrimMemoryListener(Consumer<Integer> listener);

    void removeOnTrimMemoryListener(Consumer<Integer> listener);

}
