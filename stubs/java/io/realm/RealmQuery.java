// Stand-in for Realm's io.realm.RealmQuery (Realm is an Android-only database whose native core
// cannot load on the JVM). Conditions read the objects' fields by name; they are joined with AND,
// or with OR after or(), from left to right, and beginGroup/endGroup bracket them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    final Class<E> clazz;
    private final RealmResults<E> source;
    private final Deque<Object[]> groups = new ArrayDeque<>();
    private Predicate<Object> predicate;
    private boolean or;
    private String[] sortFields = {};
    private Sort[] sortOrders = {};
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> q = new RealmQuery<>(realm, clazz, source);
        q.predicate = predicate;
        q.sortFields = sortFields;
        q.sortOrders = sortOrders;
        q.limit = limit;
        return q;
    }

    private Field field(String name) {
        // Only the class's own field names resolve; Realm also accepts dotted paths into linked
        // objects, which throw here.
        Field f = Realm.fields(clazz).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }
        return f;
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        predicate = predicate == null ? p : or ? predicate.or(p) : predicate.and(p);
        or = false;
        return this;
    }

    private RealmQuery<E> test(String fieldName, Predicate<Object> test) {
        Field f = field(fieldName);
        return add(o -> test.test(Realm.read(f, o)));
    }

    private static String text(Object value, Case casing) {
        String s = value == null ? null : value.toString();
        return s != null && casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private RealmQuery<E> textTest(String fieldName, String value, Case casing, Predicate<String[]> test) {
        String v = text(value, casing);
        return test(fieldName, o -> o != null && test.test(new String[]{text(o, casing), v}));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Object[]{predicate, or});
        predicate = null;
        or = false;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> endGroup() {
        Predicate<Object> group = predicate == null ? o -> true : predicate;
        Object[] outer = groups.pop();
        predicate = (Predicate<Object>) outer[0];
        or = (Boolean) outer[1];
        return add(group);
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        String v = text(value, casing);
        // The field is compared as text whatever its type, so an int field holding 5 matches "5";
        // Realm rejects a String value for a non-string field.
        return test(fieldName, o -> same(text(o, casing), v));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return test(fieldName, o -> same(o, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return test(fieldName, o -> same(o, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return test(fieldName, o -> same(o, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        String v = text(value, casing);
        return test(fieldName, o -> !same(text(o, casing), v));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return test(fieldName, o -> !same(o, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return test(fieldName, o -> !same(o, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return textTest(fieldName, value, casing, s -> s[0].contains(s[1]));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return textTest(fieldName, value, casing, s -> s[0].startsWith(s[1]));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return test(fieldName, list::contains);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return test(fieldName, o -> o != null);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return test(fieldName, o -> o != null && !(o instanceof String && ((String) o).isEmpty())
                && !(o instanceof Collection && ((Collection<?>) o).isEmpty()));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        for (String name : fieldNames) {
            field(name);
        }
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // Any value is accepted: 0 gives an empty list and a negative value means no limit. Realm
        // throws for a limit below 1.
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object o : source != null ? new ArrayList<Object>(source) : realm.store.rows(clazz)) {
            if (predicate == null || predicate.test(o)) {
                rows.add((E) o);
            }
        }
        if (sortFields.length > 0) {
            Comparator<Object> order = (a, b) -> 0;
            for (int i = 0; i < sortFields.length; i++) {
                Field f = field(sortFields[i]);
                Comparator<Object> c = (a, b) -> compare(Realm.read(f, a), Realm.read(f, b));
                order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? c.reversed() : c);
            }
            rows.sort(order);
        }
        return limit >= 0 && rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
    }

    /** Nulls first; numbers by value; text ignoring case first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, copy());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number max(String fieldName) {
        Field f = field(fieldName);
        Number best = null;
        for (E o : run()) {
            // A field that is not numeric throws ClassCastException here; Realm throws
            // IllegalArgumentException for it.
            Number n = (Number) Realm.read(f, o);
            if (n != null && (best == null || compare(n, best) > 0)) {
                best = n;
            }
        }
        return best;
    }
}
