package com.alvonix.bean;

/**
 * Answer of /advert: the splash ad for the screen size asked for, if there is one.
 */
public class AdBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String cover;
        private String webUrl;

        public String getCover() {
            return cover;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
