/*
 * Holds a foreign collection's entities in a list that is filled on first access by running the
 * collection's prepared query through its DAO. Every other member reads and changes that in-memory
 * list through getItems, and the query is attempted at most once per instance. closeableIterator
 * returns a cursor over the same list, and its remove can also delete the row through dao when
 * deleteOnRemove is set. The class can be Java-serialized and also parceled through its CREATOR.
 */
package com.j256.ormlite.dao;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.j256.ormlite.support.DatabaseResults;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import parcel.BaseParcelableCreator;
import parcel.ForeignCollectionField2;

public class ArrayListCloseable<T, ID> extends BaseParcelable implements CloseableIterable<T>, Serializable {
    @ForeignCollectionField2
    public ArrayList<T> items;
    /**
     * Marked transient, so a Java-deserialized instance has a null dao and iterator removal then
     * changes only the list.
     */
    public transient Dao<T, ID> dao;
    public boolean deleteOnRemove;
    @ForeignCollectionField2
    public LazyForeignCollection<T,ID> foreignCollection;
    public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(ArrayListCloseable.class);

    public ArrayListCloseable(){
    }

    public boolean add(T t) {
        return getItems().add(t);
    }

    public boolean addAll(Collection<? extends T> arg1) {
        return getItems().addAll(arg1);
    }

    public CloseableIterator<T> closeableIterator() {
        final ArrayList<T> items = getItems();

        return new CloseableIterator<T>(){
            // Starts at -1, one before the first element, so the first next() or nextThrow() lands
            // on index 0, and hasNext() checks position + 1 against the size.
            public int position = -1;

            public void close() {
            }

            public void closeQuietly() {
            }

            public T current(){
                // If nothing has moved the cursor yet, this pins position to 0, so current()
                // returns the first element or null for an empty list.
                int i = this.position;
                if(i < 0) {
                    this.position = 0;
                    i = 0;
                }

                if(i >= items.size()) {
                    return null;
                } else {
                    return items.get(this.position);
                }
            }

            public T first() {
                this.position = 0;
                return items.size() > 0 ? items.get(0) : null;
            }

            public DatabaseResults getRawResults() {
                return null;
            }

            public boolean hasNext() {
                return this.position + 1 < items.size();
            }

            public T moveRelative(int arg3) {
                this.position += arg3;
                return this.position < 0 || this.position >= items.size() ? null : items.get(this.position);
            }

            public void moveToNext() {
                ++this.position;
            }

            public T next() {
                return items.get(++this.position);
            }

            public T nextThrow() {
                ++this.position;
                return this.position >= items.size() ? null : items.get(this.position);
            }

            public T previous() {
                --this.position;
                return this.position >= 0 && this.position < items.size() ? items.get(this.position) : null;
            }

            public void remove() {
                if(this.position < 0) {
                    throw new IllegalStateException("next() must be called before remove()");
                } else if(this.position >= items.size()) {
                    throw new IllegalStateException("current results position (" + this.position + ") is out of bounds");
                } else {
                    // Decrementing after the removal keeps the following element next in line:
                    // with [a, b, c] and position 1, b is removed, position becomes 0, and next()
                    // returns c.
                    Object t = items.remove(this.position);
                    --this.position;
                    if(dao != null && deleteOnRemove) {
                        try {
                            dao.delete((T) t);
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        };
    }

    @Override
    public final boolean isPendingFragment() {
        return true;
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }

    public Iterator<T> iterator() {
        return getItems().iterator();
    }

    // Loads the foreign collection's rows on first access.
    public final ArrayList getItems() {
        // A null list means not yet loaded. The list is assigned before the query runs, so later
        // calls return it without querying again.
        if(items == null) {
            items = new ArrayList();
            try {
                Dao collectionDao = foreignCollection.dao;
                if (collectionDao == null) {
                    throw new IllegalStateException("Internal DAO object is null.  Maybe the collection was deserialized or otherwise constructed wrongly.  Use dao.assignEmptyForeignCollection(...) or dao.getEmptyForeignCollection(...) instead");
                }
                // Streams every row matched by the collection's prepared query and copies each one
                // into the list.
                Iterator e = collectionDao.iterator(foreignCollection.getPreparedQuery(), -1);

                while(e.hasNext()) {
                    items.add((T) e.next());
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        return items;
    }

    public int size() {
        return getItems().size();
    }

    /**
     * dao and deleteOnRemove matter only for iterator removal. foreignCollection must carry a DAO
     * before the first access, or getItems throws IllegalStateException.
     */
    public ArrayListCloseable(LazyForeignCollection<T, ID> foreignCollection, Dao<T, ID> dao, boolean deleteOnRemove) {
        this.foreignCollection = foreignCollection;
        this.dao = dao;
        this.deleteOnRemove = deleteOnRemove;
    }
}
