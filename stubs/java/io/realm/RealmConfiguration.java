/*
 * Stand-in for Realm's configuration (io.realm.RealmConfiguration). See Realm.java. A configuration
 * opens one in-memory Realm; kept in memory, it never holds an older schema, so the migration is
 * kept but never has anything to migrate.
 */
package io.realm;

public class RealmConfiguration {

    private final long schemaVersion;
    private final RealmMigration migration;
    private Realm realm;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    synchronized Realm getRealm() {
        if (realm == null) {
            realm = new Realm();
        }
        return realm;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
