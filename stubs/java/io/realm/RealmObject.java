/* Stand-in for Realm's model base class (io.realm.RealmObject). See Realm.java. */
package io.realm;

public abstract class RealmObject {
}
