package com.google.firebase.storage;

/**
 * Stand-in for the Cloud Storage for Firebase client, which no registry here serves. It serves the
 * files of a folder: the system property stub.storage names it, else stubs/storage.
 */
public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    /**
     * Needs no initialized FirebaseApp, unlike Firebase's getInstance.
     */
    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
