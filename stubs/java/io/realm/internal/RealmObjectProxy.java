/*
 * Stand-in for the interface of the proxies that Realm's annotation processor generates
 * (io.realm.internal.RealmObjectProxy). The stand-in keeps plain objects, so nothing implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
