/*
 * Wraps a login answer: a status code and a Data with the user's id and access token.
 */
package com.alvonix.bean;

/**
 * Answer of /user/login and /user/quick-login: the user's id and access token.
 */
public class LoginBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long id;
        private String accessToken;

        public long getId() {
            return id;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Only accessToken has a setter, so the token can be replaced on the same object while id
         * stays fixed.
         */
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
