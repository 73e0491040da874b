/*
 * Declares an empty final class with no members or behavior.
 */
package com.valratix.microcommunity.network;

public final class HttpUtils {
}
