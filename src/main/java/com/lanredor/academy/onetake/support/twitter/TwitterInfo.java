/*
 * Groups Twitter credentials and profile data into two nested classes of public fields, which
 * callers fill directly. Nothing here validates or converts the values.
 */
package com.lanredor.academy.onetake.support.twitter;

/**
 * Twitter account data sent to the server: the OAuth credentials and the raw user profile.
 * The credentials object is created up front; user_raw_data starts as null.
 */
public class TwitterInfo {

    public CredentialRawData credential_raw_data = new CredentialRawData();
    /**
     * Callers must create and assign a UserRawData before setting profile fields; writing through
     * the null field throws a NullPointerException.
     */
    public UserRawData user_raw_data;

    public static class CredentialRawData {
        public String oauth_token;
        public String oauth_token_secret;
        /** Lifetime in seconds as reported by the platform. */
        public long x_auth_expires;
        public String user_id;
        public String screen_name;
    }

    /** The profile fields of the platform's user map. */
    public static class UserRawData {
        public long id;
        public String id_str;
        public String name;
        public String screen_name;
        public String location;
        public String description;
        public String url;
        public String profile_image_url;
        public String profile_image_url_https;
        public int followers_count;
        public int friends_count;
        public int statuses_count;
        public String created_at;
        public String lang;
        public boolean verified;
    }
}
