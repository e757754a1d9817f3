/* Stand-in for Realm's schema-level view that a migration receives (io.realm.DynamicRealm). See Realm.java. */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
