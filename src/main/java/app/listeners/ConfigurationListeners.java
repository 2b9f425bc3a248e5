package app.listeners;

/**
 * Registration pairs for configuration-change listeners of type O0.a_2.
 */
public interface ConfigurationListeners {

    void addOnConfigurationChangedListener(O0.a_2 listener);

    void removeOnConfigurationChangedListener(O0.a_2 listener);

}
