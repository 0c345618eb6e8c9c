package com.google.firebase.auth;

/**
 * Plain stand-in for the result of a sign-in (see FirebaseAuth).
 */
public interface AuthResult {
}
