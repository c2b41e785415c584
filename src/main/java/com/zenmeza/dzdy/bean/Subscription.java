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

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
