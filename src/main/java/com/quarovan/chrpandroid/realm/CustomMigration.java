/*
 * Upgrades the stored Realm schema one step at a time so that a database at an older version
 * reaches the current MarkData layout. migrate runs the version-0 step first, then increments its
 * local oldVersion so the version-1 step follows in the same call. A database that starts at
 * version 1 gets only the second step, and versions 2 and up pass through unchanged.
 */
package com.quarovan.chrpandroid.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class CustomMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // From version 0 the class may not exist yet, so it is built from scratch. Otherwise its
        // fields are dropped and re-added with the new types, which discards the values already
        // stored in those columns.
        if (oldVersion == 0 ) {
            if (!schema.contains("MarkData")) {
                schema.create("MarkData")
                        .addField("name", String.class)
                        .addField("sex", Boolean.class)
                        .addField("birthYear", String.class)
                        .addField("score1", String.class)
                        .addField("score2", String.class)
                        .addField("score3", String.class)
                        .addField("score4", String.class)
                        .addField("score5", String.class);
            } else {
                schema.get("MarkData")
                        .removeField("isMale")
                        .removeField("birthYear")
                        .removeField("score1")
                        .removeField("score2")
                        .removeField("score3")
                        .removeField("score4")
                        .removeField("score5")
                        .addField("sex", Boolean.class)
                        .addField("birthYear", String.class)
                        .addField("score1", String.class)
                        .addField("score2", String.class)
                        .addField("score3", String.class)
                        .addField("score4", String.class)
                        .addField("score5", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 1){
            schema.get("MarkData")
                    .addField("clientId", String.class);
        }

    }
}
