/*
 * Resolves views in an activity's current layout, either by numeric id, optionally inside a parent
 * view, or by a resource name looked up in the activity's own package.
 */
package com.gh.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Finds the views of an activity's layout for ViewUtilV2.
 */
public class ViewFinder {

    private final Activity activity;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * A parentId of 0 means unscoped; a parent that isn't found yields null instead of throwing.
     */
    public View findViewById(int id, int parentId) {
        if (parentId == 0) {
            return activity.findViewById(id);
        }
        View parent = activity.findViewById(parentId);
        return parent == null ? null : parent.findViewById(id);
    }

    public View findViewById(String name, String type) {
        int id = activity.getResources().getIdentifier(name, type, activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, which becomes null here.
        return id == 0 ? null : findViewById(id, 0);
    }
}
