// Stand-in for the AMap location SDK: asks Android's LocationManager for fixes and hands each on as
// an AMapLocation. The SDK's own provider name "lbs" becomes the network provider (GPS without one).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (!locationManager.getAllProviders().contains(provider)) {
			provider = locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		}
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		removeUpdates(listener);
		try {
			// A minTime of -1 still asks for continuing updates here, whereas AMap's SDK takes -1
			// as a request for a single fix.
			locationManager.requestLocationUpdates(provider, minTime, minDistance, forwarder, Looper.getMainLooper());
			listeners.put(listener, forwarder);
		} catch (SecurityException | IllegalArgumentException e) {
			Log.w("LocationManagerProxy", "no location updates from " + provider, e);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forwarder = listeners.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	public void destroy() {
		for (LocationListener forwarder : listeners.values()) {
			locationManager.removeUpdates(forwarder);
		}
		listeners.clear();
	}
}
