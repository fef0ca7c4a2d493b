/*
 * Stand-in for Firebase Messaging's FirebaseMessaging, which no served package offers; named only
 * by unreached code (RunnableTask kind 14, which reads its context field, written `d`).
 */
package com.google.firebase.messaging;

import android.content.Context;

public final class FirebaseMessaging {
    public Context d;
}
