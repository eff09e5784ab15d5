package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's push registration, which cannot be had offline: it hands out one random
 * id per process where the real service hands out the device's registration token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instancia = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instancia;
    }

    public String getToken() {
        return token;
    }
}
