/*
 * Process-wide holder, reached through a lazily created singleton, for the session token and the
 * device's latitude and longitude. The token starts null and the coordinates start at 0.0 until
 * set; the answer to an init stores the token it carries, and later reports send it back.
 */
package com.draviza.sdk;

/**
 * Holds the session token issued by the server and the device's last known coordinates.
 */
public class SessionManager {
    private static SessionManager instance;

    private String sessionToken;
    private double latitude;
    private double longitude;

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
