package com.zenmeza.dzdy.listener;

/**
 * The login screen hosting the login forms: switches between them and hears the agreement box.
 */
public interface OnLoginListener {
    /** The user asked for the other form: 1 the password form, 2 the SMS code form. */
    void onSuccess(int type);

    void isChecked(boolean checked);
}
