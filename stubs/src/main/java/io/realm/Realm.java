/*
 * Stand-in for Realm (io.realm). Stores objects by their @PrimaryKey field, per class, and answers
 * where(...).equalTo(...).findAll() from them. Realm.init(context) keeps the store in the app's files
 * dir (realm/default.realm, Java serialization), written on each commit, so a restart keeps it.
 * Each getDefaultInstance() is a handle on that one store, open until its close().
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static HashMap<String, LinkedHashMap<Object, RealmObject>> store;
    private static File storeFile;

    private boolean inTransaction;
    private boolean closed;

    public static synchronized void init(Context context) {
        storeFile = new File(new File(context.getFilesDir(), "realm"), "default.realm");
        store = null;
    }

    /**
     * Without a prior init, this stub keeps the store in memory only, while Realm throws
     * IllegalStateException asking for Realm.init(Context) first.
     */
    public static synchronized Realm getDefaultInstance() {
        if (store == null) {
            store = new HashMap<>();
            load();
        }
        return new Realm();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    @SuppressWarnings("unchecked")
    private static void load() {
        if (storeFile == null || !storeFile.isFile()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile))) {
            store.putAll((HashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void save() {
        if (storeFile == null) {
            return;
        }
        storeFile.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile))) {
            out.writeObject(store);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes can only be committed in a write transaction");
        }
        inTransaction = false;
        synchronized (Realm.class) {
            save();
        }
    }

    /**
     * The object passed in is itself stored and returned, not a managed copy as in Realm, so later
     * edits to the caller's object change the store without any transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        Object key = null;
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = read(field, object);
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no primary key value");
        }
        synchronized (Realm.class) {
            store.computeIfAbsent(object.getClass().getName(), k -> new LinkedHashMap<>()).put(key, object);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> all = new ArrayList<>();
        synchronized (Realm.class) {
            Map<Object, RealmObject> objects = store.get(clazz.getName());
            if (objects != null) {
                for (RealmObject object : objects.values()) {
                    all.add((E) object);
                }
            }
        }
        return new RealmQuery<>(all);
    }

    /**
     * Returns the very stored objects rather than detached copies as Realm does, so editing them
     * edits the store.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(object);
        }
        return copies;
    }

    static Object fieldValue(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + object.getClass().getName());
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
