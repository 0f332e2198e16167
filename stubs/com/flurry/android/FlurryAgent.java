// Stand-in for Flurry Analytics' FlurryAgent: there is no analytics server here, so sessions and
// events are recorded nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static class Builder {

        public void build(Context context, String apiKey) {
        }
    }
}
