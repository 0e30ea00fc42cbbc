/*
 * Process-wide singleton that gets one device location and hands it, with a geocoded address, to
 * the last registered listener as an AMapLocation. initLocation must run first: it stores the
 * application context and the listener that requestLocation, hasPermission and deliver read, and
 * it asks an Activity for location permission. requestLocation takes the newest last-known fix
 * among the enabled providers. Only when none of them has a fix does it ask one provider for a
 * single update, which arrives on the main looper.
 */
package com.pelnetro.smartcampus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：取设备报告的位置（最近一次的位置，没有时等待一次新的定位），连同地址以 AMapLocation 交给监听
 */
public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();
    /**
     * Holding either one of these two permissions counts as having location permission; see
     * hasPermission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Context context;
    private MyLocationListener listener;

    public interface MyLocationListener {
        void onLocationSuccess(AMapLocation location);

        void onLocationError(String errorMsg);
    }

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 设置监听；没有定位权限时向用户申请
     */
    public void initLocation(Context context, MyLocationListener listener) {
        // Keeps the application context so the singleton never holds on to an Activity. The
        // caller's own context is still used just below for the prompt.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Only an Activity can show the permission prompt. With any other context nothing is
        // requested, and requestLocation then reports the permission error.
        if (!hasPermission() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 0);
        }
    }

    /**
     * 定位一次
     */
    public void requestLocation() {
        // Depends on initLocation having set context and listener.
        if (!hasPermission()) {
            listener.onLocationError("请开启定位权限");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true returns only enabled providers, so the list is empty when location is
        // switched off.
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            listener.onLocationError("请开启定位服务");
            return;
        }
        Location latest = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest timestamp. For example, a GPS fix at time 1000 loses
            // to a network fix at time 5000. The age of the fix is not checked.
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        if (latest != null) {
            deliver(latest);
            return;
        }
        // The listener is captured at request time. If initLocation installs another listener
        // before the fix arrives, the identity check below drops the fix instead of handing it to
        // the new listener.
        final MyLocationListener target = listener;
        // GPS is preferred when it is enabled; otherwise the first enabled provider is used.
        String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (target == listener) {
                    deliver(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        // The address is an empty string whenever address() cannot find one.
        aMapLocation.setAddress(address(location));
        listener.onLocationSuccess(aMapLocation);
    }

    /**
     * 位置的地址，取不到时为空
     */
    private String address(Location location) {
        // Without a geocoder backend on the device, the address is left empty instead of querying.
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Asks for at most one result. A max address line index of -1 means the address has no
            // lines at all.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }
}
