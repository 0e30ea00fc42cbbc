package com.pelnetro.smartcampus

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.pelnetro.smartcampus.module.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The device's geocoder: it names every position with [address]. */
@Implements(Geocoder::class)
class GeocoderShadow {
    companion object {
        var address = ""

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { setAddressLine(0, address) })
}

/** Logs in through the login screen (seed password), places the device, waits for the app's calls. */
abstract class DeviceTestSupport : CampusTestSupport() {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun login(phone: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        waitForNextActivity(login)
    }

    /** The device reports this position, and its geocoder this address. */
    fun placeDevice(lat: Double, lng: Double, address: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lng
                time = System.currentTimeMillis()
            })
        GeocoderShadow.address = address
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts a screen as the app would with [intent]; it is closed after the test. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { screens += it }.setup().get()

    @After
    fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /** Waits until no loading dialog of the app's calls is showing. */
    fun waitForCalls() = waitUntil {
        ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }
    }
}
