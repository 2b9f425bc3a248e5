/*
 * Sets mainDispatcher once, during static initialization. It wraps one new A3.a_2 in a list, picks
 * the entry with the largest b(), and keeps the q0_2 returned by its a(factories). If a throws,
 * c() runs on that factory before the throwable escapes. A null result raises
 * IllegalStateException. Either failure aborts class initialization, so later uses of the class
 * fail too.
 */
package app.coroutines;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlin.sequences.SequencesKt;

import z3.q0_2;

public abstract class MainDispatcherLoader {

    public static final q0_2 mainDispatcher;

    static {
        // Reading the field makes sure CpuInfo is initialized first
        int processorCount = CpuInfo.processorCount;
        String serviceLoaderProp = null;
        try {
            // System.getProperty throws SecurityException when a security manager denies the read;
            // the catch then leaves the value null.
            serviceLoaderProp = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // The property may not be readable; it is optional
        }
        if (serviceLoaderProp != null) {
            Boolean.parseBoolean(serviceLoaderProp);
        }

        Iterator<A3.a_2> iterator;
        // Any throwable from building the iterator is rethrown as ServiceConfigurationError, which
        // aborts class initialization.
        try {
            iterator = Arrays.asList(new A3.a_2[]{new A3.a_2()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        List<A3.a_2> factories = SequencesKt.toList(SequencesKt.asSequence(iterator));

        A3.a_2 factory;
        Iterator<A3.a_2> factoryIterator = factories.iterator();
        if (factoryIterator.hasNext()) {
            A3.a_2 maxFactory = factoryIterator.next();
            if (factoryIterator.hasNext()) {
                int maxLoadPriority = maxFactory.b();
                do {
                    A3.a_2 nextFactory = factoryIterator.next();
                    int loadPriority = nextFactory.b();
                    // The strict comparison keeps the earlier factory on ties: b() values 2, 5, 5
                    // select the second entry.
                    if (maxLoadPriority < loadPriority) {
                        maxLoadPriority = loadPriority;
                        maxFactory = nextFactory;
                    }
                } while (factoryIterator.hasNext());
            }
            factory = maxFactory;
        } else {
            factory = null;
        }

        q0_2 dispatcher = null;
        if (factory != null) {
            try {
                dispatcher = factory.a(factories);
            } catch (Throwable t) {
                factory.c();
                throw t;
            }
        }
        if (dispatcher == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }

}
