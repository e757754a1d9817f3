/* Stand-in for Realm's query (io.realm.RealmQuery): see Realm.java. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Filters a snapshot copied at creation, unlike Realm's live results, which follow later writes.
 */
public class RealmQuery<E> {

    private final List<Object> matches;

    RealmQuery(List<Object> objects) {
        matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, (Object) value);
    }

    RealmQuery<E> equalTo(String fieldName, Object value) {
        List<Object> kept = new ArrayList<>();
        for (Object object : matches) {
            Field field = Realm.field(object.getClass(), fieldName);
            try {
                if (Objects.equals(field.get(object), value)) {
                    kept.add(object);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        matches.retainAll(kept);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        return new RealmResults<>((List<E>) matches);
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        return matches.isEmpty() ? null : (E) matches.get(0);
    }
}
