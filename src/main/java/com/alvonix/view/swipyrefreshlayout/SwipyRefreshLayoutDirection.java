package com.alvonix.view.swipyrefreshlayout;

/**
 * Where the list was pulled from to refresh it.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
