package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the data at a Realtime Database location (see FirebaseDatabase): a JSON value, with
 * its children in the database's key order, integer keys first in numeric order, then the others.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                Object parent = snapshot.value;
                snapshot = new DataSnapshot(name, parent instanceof JSONObject ? ((JSONObject) parent).opt(name) : null);
            }
        }
        return snapshot;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof JSONObject ? ((JSONObject) value).length() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> iterator = ((JSONObject) value).keys(); iterator.hasNext(); ) {
                keys.add(iterator.next());
            }
        }
        Collections.sort(keys, (a, b) -> {
            Integer x = asInteger(a), y = asInteger(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String name : keys) {
            children.add(child(name));
        }
        return children;
    }

    private static Integer asInteger(String key) {
        try {
            Integer number = Integer.valueOf(key);
            return number.toString().equals(key) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A leaf as itself (a String, Integer or Boolean), or an object as a bean of the given class,
     * made through its no-argument constructor with each field set from the child of its name.
     */
    public <T> T getValue(Class<T> valueType) {
        // A leaf comes back through a plain cast, so a whole number stays an org.json Integer and
        // asking for Long throws ClassCastException, whereas Firebase gives Long and reports
        // failed conversions as DatabaseException.
        if (!(value instanceof JSONObject)) {
            return valueType.cast(value);
        }
        JSONObject object = (JSONObject) value;
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            // Every declared non-static field, private ones too, takes the raw JSON value
            // unconverted, whereas Firebase maps only public fields and setters and converts
            // nested objects and numbers to the field types.
            for (Field field : valueType.getDeclaredFields()) {
                Object fieldValue = object.opt(field.getName());
                if (fieldValue != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(bean, fieldValue);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not deserialize " + key + " to " + valueType.getName(), e);
        }
    }
}
