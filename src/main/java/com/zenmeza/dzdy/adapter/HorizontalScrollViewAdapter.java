package com.zenmeza.dzdy.adapter;

/**
 * The older topic page's strip adapter type; that page fills its strip itself.
 */
public class HorizontalScrollViewAdapter {
}
