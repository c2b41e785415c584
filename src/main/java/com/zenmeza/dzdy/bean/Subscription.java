package com.zenmeza.dzdy.bean;

/**
 * A subscribed column of the older read list.
 */
public class Subscription {
    private String headpic;
    private String nickname;
    private String sign;

    public String getHeadpic() {
        return headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }
}
