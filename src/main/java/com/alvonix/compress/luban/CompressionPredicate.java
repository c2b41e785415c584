package com.alvonix.compress.luban;

/**
 * Which pictures Luban compresses; the others are handed on as they are.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
