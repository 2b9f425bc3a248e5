// Stand-in for Realm's io.realm.RealmResults (Realm is an Android-only database whose native core
// cannot load on the JVM). A live list: it re-runs its query when the store has changed (commits
// from other threads become visible through the owning thread's Looper, as in Realm). Iterators
// walk a snapshot, so objects can be deleted while iterating.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long current = realm.version();
        if (rows == null || current != version) {
            version = current;
            rows = query.run();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * Always true in this stub, unlike Realm, where the results of an asynchronous query report
     * false until that query has first finished loading.
     */
    public boolean isLoaded() {
        return true;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, query.clazz, this);
    }

    public RealmResults<E> sort(String fieldName) {
        return query.copy().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return query.copy().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return query.copy().sort(fieldNames, sortOrders).findAll();
    }

    public E first() {
        return rows().get(0);
    }

    public E last() {
        return rows().get(rows().size() - 1);
    }

    public Number max(String fieldName) {
        return where().max(fieldName);
    }

    public boolean deleteAllFromRealm() {
        realm.store.check();
        List<E> snapshot = new ArrayList<>(rows());
        for (E object : snapshot) {
            ((RealmObject) object).deleteFromRealm();
        }
        return !snapshot.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.removeListeners(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.removeListeners(this, null);
    }
}
