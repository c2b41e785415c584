package com.zenmeza.dzdy.impl;

/**
 * Told that something it depends on has changed (the login, for the old mine screen).
 */
public interface CallBack {
    void solve();
}
