package com.zenmeza.dzdy.adapter;

/**
 * The search page's keyword list type; the page now lists hot articles and videos (SearchAdapter).
 */
public class KeywordAdapter {
}
