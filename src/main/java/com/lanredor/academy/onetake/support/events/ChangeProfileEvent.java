/*
 * Immutable carrier of the updated profile fields: all four are set once in the constructor and
 * only read afterwards, and userId tells receivers whose profile changed.
 */
package com.lanredor.academy.onetake.support.events;

/**
 * Posted after the profile was saved, with the new gender, signature and name of the user.
 */
public class ChangeProfileEvent {

    private int gender;
    private String signature;
    private String username;
    private int userId;

    public ChangeProfileEvent(int gender, String signature, String username, int userId) {
        this.gender = gender;
        this.signature = signature;
        this.username = username;
        this.userId = userId;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getUsername() {
        return username;
    }

    public int getUserId() {
        return userId;
    }
}
