/*
 * Caches the JVM's available processor count once, at class initialization.
 */
package app.coroutines;

public abstract class CpuInfo {

    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
