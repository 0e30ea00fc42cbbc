package com.pelnetro.smartcampus

import android.content.Intent
import android.content.ServiceConnection

/**
 * The application of every test and of the start: Robolectric runs a class named Test + the manifest's application
 * in its place, from the start. Android refuses a bind to a service that the manifest does not declare, where
 * Robolectric calls back with no component. The push SDK binds its own services (ChannelService, UmengIntentService),
 * which this manifest does not declare, as AAR manifests are not merged.
 */
class TestMyApplication : MyApplication() {
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int) =
        packageManager.resolveService(service, 0) != null && super.bindService(service, conn, flags)
}
