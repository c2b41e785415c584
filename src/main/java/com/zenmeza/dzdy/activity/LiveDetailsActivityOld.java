/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zenmeza.dzdy.activity;

public class LiveDetailsActivityOld {
}
