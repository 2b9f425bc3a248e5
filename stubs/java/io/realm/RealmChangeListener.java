// Stand-in for Realm's io.realm.RealmChangeListener (Realm is an Android-only database whose native
// core cannot load on the JVM).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
