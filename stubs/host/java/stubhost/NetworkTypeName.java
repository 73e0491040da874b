/*
 * Host fix: a device names its network ("WIFI", "MOBILE"), which HttpRequestThread reads to choose a proxy;
 * Robolectric's NetworkInfo has no name. This shadow gives it the name of its type.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubhost;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

@Implements(NetworkInfo.class)
public class NetworkTypeName extends ShadowNetworkInfo {

	@Implementation
	protected String getTypeName() {
		return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}
}
