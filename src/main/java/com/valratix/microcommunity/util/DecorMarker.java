/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.valratix.microcommunity.util;

interface DecorMarker {
	
}
