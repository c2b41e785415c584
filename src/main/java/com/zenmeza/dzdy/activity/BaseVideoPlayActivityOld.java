/*
 * Declares an empty abstract class with no members.
 */
package com.zenmeza.dzdy.activity;

public abstract class BaseVideoPlayActivityOld {}
