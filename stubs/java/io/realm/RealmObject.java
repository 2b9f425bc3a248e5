// Stand-in for Realm's io.realm.RealmObject (Realm is an Android-only database whose native core
// cannot load on the JVM). A stored object is the inserted instance itself; the fields here are
// transient so Gson and Java serialization of the models skip them.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;
    transient Object key;
    transient boolean deleted;

    // As in Realm, unmanaged objects are valid; a managed one stops being valid once deleted.
    public boolean isValid() {
        // A closed Realm leaves the object valid here; Realm then reports it invalid.
        return !deleted;
    }

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm");
        }
        store.remove(this);
    }
}
