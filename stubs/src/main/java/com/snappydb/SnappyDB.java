/*
 * Stand-in for SnappyDB (com.snappydb). A small key-value store: each key is a file under the app's
 * files dir (snappydb/<name>/), its value kept as JSON, so what is put survives a restart.
 */
package com.snappydb;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnappyDB implements DB {
    private final File dir;
    private final Gson gson = new Gson();

    private SnappyDB(File dir) {
        this.dir = dir;
    }

    public static class Builder {
        private final Context context;
        private String name = "snappydb";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public DB build() throws SnappydbException {
            File dir = new File(new File(context.getFilesDir(), "snappydb"), name);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new SnappydbException("Can't open " + dir);
            }
            return new SnappyDB(dir);
        }
    }

    private File file(String key) {
        return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    private synchronized void write(String key, Object value) throws SnappydbException {
        try {
            // Values are kept as Gson JSON, one file per key, unlike SnappyDB, which serializes
            // with Kryo into a LevelDB store.
            Files.write(file(key).toPath(), gson.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("Can't write " + key, e);
        }
    }

    private synchronized String read(String key) throws SnappydbException {
        File f = file(key);
        if (!f.isFile()) {
            throw new SnappydbException("Key not found: " + key);
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SnappydbException("Can't read " + key, e);
        }
    }

    @Override
    public void put(String key, Object[] value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public <T> T get(String key, Class<T> className) throws SnappydbException {
        return gson.fromJson(read(key), className);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] getArray(String key, Class<T> className) throws SnappydbException {
        return (T[]) gson.fromJson(read(key), Array.newInstance(className, 0).getClass());
    }

    @Override
    public synchronized void del(String key) throws SnappydbException {
        File f = file(key);
        if (f.isFile() && !f.delete()) {
            throw new SnappydbException("Can't delete " + key);
        }
    }

    @Override
    public synchronized String[] findKeys(String prefix) throws SnappydbException {
        List<String> keys = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                String key = URLDecoder.decode(name, StandardCharsets.UTF_8);
                if (key.startsWith(prefix)) {
                    keys.add(key);
                }
            }
        }
        Collections.sort(keys);
        return keys.toArray(new String[0]);
    }
}
