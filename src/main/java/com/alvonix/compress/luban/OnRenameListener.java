package com.alvonix.compress.luban;

/**
 * The file name of a compressed picture, from its source path.
 */
public interface OnRenameListener {
    String rename(String filePath);
}
