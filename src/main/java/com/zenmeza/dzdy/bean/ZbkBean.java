package com.zenmeza.dzdy.bean;

import com.alvonix.bean.User;

/**
 * A followed person of the older follow list; shown by the rows of the current one (User).
 */
public class ZbkBean extends User {
}
