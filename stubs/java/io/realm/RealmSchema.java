/* Stand-in for Realm's schema (io.realm.RealmSchema): the classes a migration sees, by name. See Realm.java. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts empty, unlike Realm's schema, which already lists the stored classes.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema();
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
