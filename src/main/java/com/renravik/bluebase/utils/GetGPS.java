/*
 * Looks up the last known device location and reverse-geocodes it, storing longitude, latitude and
 * address in static fields shared across the app. The caller's handler gets one message carrying
 * the given what code and the address text. It arrives at once when no location is known.
 * Otherwise it arrives when the geocoder thread finishes or after three seconds, whichever comes
 * first.
 */
package com.renravik.bluebase.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** 定位：经纬度与地址 */
public class GetGPS {
	private static final GetGPS getGPS = new GetGPS();
	public static String longitude;
	public static String latitude;
	public static String address;

	public static GetGPS getIntesen() {
		return getGPS;
	}

	/** 读取最近位置，完成后向handler发送一条what消息（obj为地址） */
	public void getLocation(Context context, final Handler handler, final int what) {
		// Guards send so the timeout and the geocoder thread cannot both post a message.
		final AtomicBoolean sent = new AtomicBoolean();
		final Runnable send = new Runnable() {
			@Override
			public void run() {
				if (sent.compareAndSet(false, true)) {
					handler.obtainMessage(what, address == null ? "" : address).sendToTarget();
				}
			}
		};
		Location location = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Providers are tried in order and the first non-null fix is kept. A provider that throws,
		// for example without permission, is skipped.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }) {
			try {
				if (location == null) {
					location = lm.getLastKnownLocation(provider);
				}
			} catch (Exception e) {
			}
		}
		if (location == null) {
			send.run();
			return;
		}
		final double lon = location.getLongitude(), lat = location.getLatitude();
		longitude = String.valueOf(lon);
		latitude = String.valueOf(lat);
		// Cleared so an earlier call's address is not reported if this lookup fails or times out.
		address = "";
		final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		handler.postDelayed(send, 3000);
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> list = geocoder.getFromLocation(lat, lon, 1);
					if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
						address = list.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
				}
				send.run();
			}
		}.start();
	}
}
