package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A page of an older news channel.
 */
public class ClientHome {
    private List<ClientHomeInfo> data;

    public List<ClientHomeInfo> getData() {
        return data;
    }

    public void setData(List<ClientHomeInfo> data) {
        this.data = data;
    }
}
