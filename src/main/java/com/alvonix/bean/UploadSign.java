/*
 * Holds the answer for upload credentials: a status code and a Data with a temporary id, a key and
 * a session token, plus the start and expiry times of their validity.
 */
package com.alvonix.bean;

/**
 * Answer of /upload/pictureSignature: temporary credentials for the picture cloud.
 */
public class UploadSign {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;
        /**
         * Both times are plain longs with no unit stated here; compare expiredTime only against a
         * clock in the same unit before reusing the credentials.
         */
        private long startTime;
        private long expiredTime;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getExpiredTime() {
            return expiredTime;
        }
    }
}
