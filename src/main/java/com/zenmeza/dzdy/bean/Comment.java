package com.zenmeza.dzdy.bean;

import com.alvonix.bean.CommentBean;

/**
 * A comment of the older comment lists; shown by the rows of the current one (CommentBean).
 */
public class Comment extends CommentBean {
}
