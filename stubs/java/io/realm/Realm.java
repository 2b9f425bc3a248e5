// Stand-in for Realm's io.realm.Realm (Realm is an Android-only database whose native core cannot
// load on the JVM). Each configuration name has one in-memory store shared by every instance of
// that name; stored objects are the inserted instances themselves, so setters called inside a
// transaction change the stored data. As in Realm, an instance belongs to the thread that opened
// it (one per thread, counted by getInstance/close), and change listeners registered on a Looper
// thread are called through that Looper after each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static final Executor ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private final Handler handler;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private volatile long version;
    private int refs;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        this.version = store.version;
    }

    /**
     * Does nothing; Realm's init loads its native library and sets a default configuration.
     */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // With no default set, one named default.realm is built here; Realm throws and asks for
        // init or a default configuration.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getRealmFileName(), store);
            }
        }
        synchronized (store) {
            Realm realm = store.realms.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration, store);
                store.realms.put(realm.thread, realm);
            }
            realm.refs++;
            return realm;
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.lock.lock();
        synchronized (store) {
            store.backup = new HashMap<>();
        }
    }

    public void commitTransaction() {
        store.check();
        List<Realm> realms;
        long committed;
        synchronized (store) {
            store.backup = null;
            committed = ++store.version;
            realms = new ArrayList<>(store.realms.values());
        }
        store.lock.unlock();
        for (Realm realm : realms) {
            realm.changed(committed);
        }
    }

    /**
     * Restores which objects each changed class holds; field values set during the transaction
     * are not rolled back.
     */
    public void cancelTransaction() {
        store.check();
        synchronized (store) {
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : store.backup.entrySet()) {
                for (RealmObject o : store.tables.get(e.getKey()).values()) {
                    o.deleted = true;
                }
                for (RealmObject o : e.getValue().values()) {
                    o.deleted = false;
                    o.store = store;
                }
                store.tables.put(e.getKey(), e.getValue());
            }
            store.backup = null;
            store.version++;
        }
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /** Runs on a background thread; onSuccess comes back through this thread's Looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        ASYNC.execute(() -> {
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            } finally {
                realm.close();
            }
            // Without a Looper, onSuccess runs on the background thread here; Realm refuses async
            // callbacks from a thread without a Looper.
            if (onSuccess != null && handler != null) {
                handler.post(onSuccess::onSuccess);
            } else if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    public void insert(RealmObject object) {
        // Realm copies the data and leaves the argument unmanaged. Here the instance itself is
        // stored, so later setter calls on it change the stored row even outside a transaction.
        store.put(object, false);
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store.put(object, false);
        }
    }

    public void insertOrUpdate(RealmObject object) {
        store.put(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store.put(object, true);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Returns the stored instance: the argument itself, or the older object it updated. Realm
        // returns a managed copy and rejects classes without a @PrimaryKey.
        return (E) store.put(object, true);
    }

    public void delete(Class<?> clazz) {
        store.clear(clazz);
    }

    public void deleteAll() {
        synchronized (store) {
            for (Class<?> clazz : new ArrayList<>(store.tables.keySet())) {
                store.clear(clazz);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Any thread may close the instance here; Realm throws when it is closed from a thread
        // other than the one that opened it.
        synchronized (store) {
            if (closed || --refs > 0) {
                return;
            }
            closed = true;
            store.realms.remove(thread);
            listeners.clear();
        }
    }

    /** The store version this instance sees: other threads' commits arrive through its Looper. */
    long version() {
        return handler == null || isInTransaction() ? store.version : version;
    }

    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        listeners.add(new Object[]{results, listener});
    }

    void removeListeners(RealmResults<?> results, RealmChangeListener<?> listener) {
        listeners.removeIf(l -> l[0] == results && (listener == null || l[1] == listener));
    }

    private void changed(long committed) {
        // On a thread without a Looper, listeners run at once on the committing thread; Realm does
        // not let such a thread register listeners.
        if (handler == null) {
            version = committed;
            notifyListeners();
            return;
        }
        if (Thread.currentThread() == thread) {
            version = committed;
        }
        handler.post(() -> {
            version = Math.max(version, committed);
            notifyListeners();
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyListeners() {
        for (Object[] l : listeners) {
            // A listener removed by an earlier one in this round is skipped.
            if (listeners.contains(l)) {
                ((RealmChangeListener<Object>) l[1]).onChange(l[0]);
            }
        }
    }

    /** The stored fields of a class by name: private and inherited ones, not static or transient. */
    static Map<String, Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                                && !fields.containsKey(f.getName())) {
                            f.setAccessible(true);
                            fields.put(f.getName(), f);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One named database: its objects by class and the write lock of its transactions. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        final Map<Thread, Realm> realms = new HashMap<>();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> backup;
        volatile long version;

        void check() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized List<Object> rows(Class<?> clazz) {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
        }

        private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<>();
                tables.put(clazz, table);
            }
            if (backup != null && !backup.containsKey(clazz)) {
                backup.put(clazz, new LinkedHashMap<>(table));
            }
            return table;
        }

        /**
         * Adds the object itself. With a @PrimaryKey, an object already stored under the same key
         * takes the new values (update) or the insert fails; without one the object is appended.
         */
        synchronized RealmObject put(RealmObject object, boolean update) {
            check();
            LinkedHashMap<Object, RealmObject> table = table(object.getClass());
            Object key = null;
            for (Field f : fields(object.getClass()).values()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = String.valueOf(read(f, object));
                }
            }
            if (key == null) {
                key = object.store == this && object.key != null ? object.key : new Object();
            }
            RealmObject old = table.get(key);
            if (old != null && old != object) {
                if (!update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                try {
                    for (Field f : fields(object.getClass()).values()) {
                        f.set(old, f.get(object));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                version++;
                return old;
            }
            object.store = this;
            object.key = key;
            object.deleted = false;
            table.put(key, object);
            version++;
            return object;
        }

        synchronized void remove(RealmObject object) {
            check();
            LinkedHashMap<Object, RealmObject> table = table(object.getClass());
            if (table.get(object.key) == object) {
                table.remove(object.key);
                object.deleted = true;
                version++;
            }
        }

        synchronized void clear(Class<?> clazz) {
            check();
            LinkedHashMap<Object, RealmObject> table = table(clazz);
            for (RealmObject o : table.values()) {
                o.deleted = true;
            }
            table.clear();
            version++;
        }
    }
}
