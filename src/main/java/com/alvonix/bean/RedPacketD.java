/*
 * Holds the detail of a red packet: the status code and a Data with the packet's id, the sender's
 * nickname and avatar, a title, an amount and two counts. Only title has a setter.
 */
package com.alvonix.bean;

/**
 * Answer of /redPacket/detail: a red packet, its sender and what I received of it.
 */
public class RedPacketD {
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
        private String nickname;
        private String avatar;
        private String title;
        /**
         * The amount is a String, shown as given; parse it before doing any sums.
         */
        private String money;
        private int totalCount;
        /**
         * The two counts are independent ints; nothing here checks that residueCount stays within
         * totalCount.
         */
        private int residueCount;

        public long getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getResidueCount() {
            return residueCount;
        }
    }
}
