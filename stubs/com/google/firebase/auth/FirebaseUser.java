package com.google.firebase.auth;

/**
 * Plain stand-in for a signed-in user (see FirebaseAuth).
 */
public class FirebaseUser {
}
