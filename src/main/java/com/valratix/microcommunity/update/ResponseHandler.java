/*
 * Turns an HTTP response into a result; ResponseRequest.execute returns whatever it gives.
 */
package com.valratix.microcommunity.update;

interface ResponseHandler {
	Object handle(HttpResponseWrapper response);
}
