/*
 * Fetches live weather for one fixed city from the AMap weather service and writes the temperature
 * and conditions into a text view. init sets up the title bar and then starts the asynchronous
 * search, with this activity as the listener. The result arrives in onWeatherLiveSearched, which
 * either fills the text or shows a toast.
 */
package com.pelnetro.smartcampus.module.application

import android.os.Bundle
import android.widget.TextView

import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

class AirQualityActivity : BaseActivity(), WeatherSearch.OnWeatherSearchListener {


    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
    }

    private fun initData() {
        // WEATHER_TYPE_LIVE asks for current conditions only, so onWeatherLiveSearched is the
        // callback expected to fire, not the forecast one.
        val query = WeatherSearchQuery("龙岩", WeatherSearchQuery.WEATHER_TYPE_LIVE)
        val weatherSearch = WeatherSearch(this)
        weatherSearch.setOnWeatherSearchListener(this)
        weatherSearch.query = query
        // This returns at once, and the result is delivered later to the listener set above.
        weatherSearch.searchWeatherAsyn()
    }

    override fun onWeatherLiveSearched(weatherLiveResult: LocalWeatherLiveResult?, code: Int) {
        // 1000 is the AMap success code
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult?.liveResult != null) {
                val liveResult = weatherLiveResult.liveResult
                val tvWeather = findViewById<TextView>(R.id.air_quality_tv_weather)
                // For a temperature of 22 and weather text "cloudy", the view reads "22°C
                // cloudy".
                tvWeather.text = "${liveResult.temperature}°C    ${liveResult.weather}"
            } else {
                ToastUtils.showShort("no weather data")
            }
        } else {
            // On failure the toast shows the raw numeric AMap error code.
            ToastUtils.showShort(code.toString())
        }
    }


    override fun onWeatherForecastSearched(forecastResult: LocalWeatherForecastResult?, code: Int) {

    }
    override fun initContentView(): Int {
        return R.layout.activity_air_quality
    }
}
