package com.zenmeza.dzdy.util.viewpager;

/**
 * Loader of the older channel list's pictures; CommonFragment only keeps a field of this type and
 * loads its pictures through the image loader, so it has no members.
 */
public class AsyncImageLoader {
}
