/*
 * Stand-in for Firebase Analytics, which no served package holds: logEvent logs each event under the tag
 * "Analytics" and keeps it, so that a run can read what the app reported.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", name + " " + params);
        events.add(new Pair<>(name, params));
    }

    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}
