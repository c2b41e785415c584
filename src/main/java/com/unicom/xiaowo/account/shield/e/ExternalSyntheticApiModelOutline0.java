/*
 * Declares an empty public final class with no fields or methods.
 */
package com.unicom.xiaowo.account.shield.e;

public final class ExternalSyntheticApiModelOutline0 {
}
