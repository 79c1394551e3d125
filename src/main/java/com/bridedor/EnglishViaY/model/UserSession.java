package com.bridedor.EnglishViaY.model;

import java.io.Serializable;

/**
 * Serializable session; the token is kept in plain form and travels with any serialized copy.
 */
public class UserSession implements Serializable {
    private String  name;
    private String email;
    private String token;
    /**
     * Holds whatever long the caller passes; this class assigns it no unit.
     */
    private long timestamp;

    public String getToken() {
        return this.token;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
