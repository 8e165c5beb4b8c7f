/*
 * Application subclass that publishes itself as a static singleton in onCreate and keeps
 * registered activities so finishActivitys can close them together. getInstance returns null until
 * onCreate has run.
 */
package com.gh.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. Keeps the SDK's open screens so that they can be closed together.
 */
public class GHApplication extends Application {

    private static GHApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static GHApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivitys() {
        // Loops over a copy so that a removeActivity call made while finishing can't change the
        // list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
