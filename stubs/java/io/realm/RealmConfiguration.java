// Stand-in for Realm's io.realm.RealmConfiguration (Realm is an Android-only database whose native
// core cannot load on the JVM). Only the name matters: it selects the in-memory store.
package io.realm;

public class RealmConfiguration {
    private final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // Nothing is kept between runs, so there is never a schema to migrate.
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * Ignored: writes run on any thread here, while Realm refuses UI-thread writes unless this
         * is set.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
