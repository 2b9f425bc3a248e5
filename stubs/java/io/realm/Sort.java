// Stand-in for Realm's io.realm.Sort (Realm is an Android-only database whose native core cannot
// load on the JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
