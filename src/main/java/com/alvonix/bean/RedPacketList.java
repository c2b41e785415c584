/*
 * Holds one page of a red packet's receivers: a status code and a list of Data, each with a
 * nickname, an avatar, an amount and a receive time.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * A page of a red packet's receivers (/redPacket/receiveList).
 */
public class RedPacketList {
    private int statuses_code;
    private List<Data> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String nickname;
        private String avatar;
        private String money;
        /**
         * The amount stays a String and receiveTime a long; no formatting happens here.
         */
        private long receiveTime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public long getReceiveTime() {
            return receiveTime;
        }
    }
}
