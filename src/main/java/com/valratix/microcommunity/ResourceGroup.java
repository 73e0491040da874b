/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.valratix.microcommunity;

public final class ResourceGroup {
}
