package app.listeners;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

/**
 * Registration pairs for configuration-change listeners of type androidx.core.util.Consumer.
 */
public interface ConfigurationListeners {

    void addOnConfigurationChangedListener(Consumer<Configuration> listener);

    void removeOnConfigurationChangedListener(Consumer<Configuration> listener);

}
