/*
 * Declares an empty class with no fields or methods, so it adds no behavior.
 */
package com.zenmeza.dzdy.activity;

public class VideoDetailsActivity2 {
}
