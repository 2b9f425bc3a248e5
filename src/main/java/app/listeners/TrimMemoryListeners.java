package app.listeners;

/**
 * Registration pairs for trim-memory listeners of type O0.a_2.
 */
public interface TrimMemoryListeners {

    void addOnTrimMemoryListener(O0.a_2 listener);

    void removeOnTrimMemoryListener(O0.a_2 listener);

}
