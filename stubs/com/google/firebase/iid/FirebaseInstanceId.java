/* Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid; the old API this app uses):
 * plain, there is no token here, so getToken() returns null. */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public String getToken() {
        return null;
    }
}
