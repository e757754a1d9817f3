/* Stand-in for Realm's migration callback (io.realm.RealmMigration). See Realm.java. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
