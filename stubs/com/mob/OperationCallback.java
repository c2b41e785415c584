/*
 * Stand-in for MobSDK's operation callback (see MobSDK).
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);
}
