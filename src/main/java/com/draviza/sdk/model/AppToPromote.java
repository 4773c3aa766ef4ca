package com.draviza.sdk.model;

/**
 * The app that a campaign promotes.
 */
public class AppToPromote {
    private final String id;

    public AppToPromote(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
