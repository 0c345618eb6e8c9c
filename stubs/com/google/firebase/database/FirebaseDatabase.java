package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. It serves
 * a JSON tree read from a data file: the system property stub.database names it, else
 * stubs/data/database.json. The file is read again for every request.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Needs no initialized FirebaseApp, unlike Firebase, whose getInstance throws when none
     * exists.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    static JSONObject readTree() throws IOException, JSONException {
        String file = System.getProperty("stub.database", "stubs/data/database.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}
