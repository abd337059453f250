// Stand-in for Google App Indexing's Action (app indexing through Play services is not rebuilt
// here): it holds what the app describes.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String title, Uri webUri, Uri appUri) {
        return new Action(type + " '" + title + "' " + webUri + " " + appUri);
    }

    @Override
    public String toString() {
        return description;
    }
}
