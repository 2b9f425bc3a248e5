// Stand-in for Realm's io.realm.Case (Realm is an Android-only database whose native core cannot
// load on the JVM).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
