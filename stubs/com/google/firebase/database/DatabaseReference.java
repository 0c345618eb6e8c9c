package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for a Realtime Database location (see FirebaseDatabase). Listeners hear the data later
 * on the main thread, never inside the add call, and a removed listener hears nothing more. The
 * data file does not change while listened to, so child listeners hear only the children there
 * are when they are added.
 */
public class DatabaseReference {

    /**
     * One set serves every location, so removing a listener through any reference stops its
     * pending delivery, whereas Firebase removes a listener only from the location it was removed
     * from.
     */
    private static final Set<Object> listeners = Collections.newSetFromMap(new IdentityHashMap<>());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener, () -> {
            listeners.remove(listener);
            DataSnapshot snapshot = read(listener);
            if (snapshot != null) {
                listener.onDataChange(snapshot);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener, () -> {
            DataSnapshot snapshot = read(listener);
            if (snapshot == null) {
                return;
            }
            String previousChildName = null;
            for (DataSnapshot child : snapshot.getChildren()) {
                if (!listeners.contains(listener)) {
                    return;
                }
                listener.onChildAdded(child, previousChildName);
                previousChildName = child.getKey();
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    private void listen(Object listener, Runnable delivery) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                delivery.run();
            }
        });
    }

    /**
     * The snapshot at this location, or null after telling the listener why the data file could
     * not be read.
     */
    private DataSnapshot read(Object listener) {
        try {
            return new DataSnapshot("", FirebaseDatabase.readTree()).child(path);
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Database unavailable: " + e.getMessage());
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onCancelled(error);
            } else {
                ((ChildEventListener) listener).onCancelled(error);
            }
            return null;
        }
    }
}
