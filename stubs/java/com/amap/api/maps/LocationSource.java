// Stand-in for the AMap map SDK: a source of the user's position for a map; the map calls activate
// to start it and deactivate to stop it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
