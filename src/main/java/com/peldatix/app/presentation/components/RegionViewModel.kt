/*
 * Holds the active-country list, the chosen country and the country picker dialog's visibility as
 * state flows for the UI. On creation it restores the last chosen country from a JSON cache in
 * shared preferences, then fetches the active countries from the region API. If a country code was
 * saved earlier, the selection is looked up again in the fresh list. Otherwise the country is
 * detected by a server request, then by an IP lookup, and finally falls back to the first entry.
 * Every selection, automatic or from the user, goes through selectCountry, which saves code,
 * currency, language and the cached JSON, then closes the dialog.
 */
package com.peldatix.app.presentation.components

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peldatix.app.data.remote.ActiveCountryDto
import com.peldatix.app.data.remote.CountryDetectRequest
import com.peldatix.app.data.remote.RegionApi
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegionViewModel @Inject constructor(
    private val regionApi: RegionApi,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    private val _countries = MutableStateFlow<List<ActiveCountryDto>>(emptyList())
    val countries: StateFlow<List<ActiveCountryDto>> = _countries.asStateFlow()

    private val _selectedCountry = MutableStateFlow<ActiveCountryDto?>(null)
    val selectedCountry: StateFlow<ActiveCountryDto?> = _selectedCountry.asStateFlow()

    private val _isDialogVisible = MutableStateFlow(false)
    val isDialogVisible: StateFlow<Boolean> = _isDialogVisible.asStateFlow()

    private val gson = Gson()

    init {
        val savedCountryJson = sharedPreferences.getString("cached_selected_country", null)
        if (savedCountryJson != null) {
            try {
                // Corrupt JSON is swallowed and leaves the selection null until the network result
                // arrives.
                _selectedCountry.value = gson.fromJson(savedCountryJson, ActiveCountryDto::class.java)
            } catch (e: Exception) {
                // Ignore cache corruption
            }
        }
        // Runs after the cache restore, so the cached country shows until the fresh list replaces
        // it.
        loadRegions()
    }

    private fun loadRegions() {
        viewModelScope.launch {
            try {
                val response = regionApi.getActiveCountries()
                if (response.isSuccessful) {
                    val list = response.body()?.data ?: emptyList()
                    _countries.value = list

                    val savedCountryCode = sharedPreferences.getString("override_country", null)
                    if (savedCountryCode != null) {
                        // Swaps the cached object for the matching fresh entry; if the saved code
                        // is no longer listed, the selection becomes null. Unlike detection, this
                        // match is case-sensitive.
                        _selectedCountry.value = list.find { it.countryCode == savedCountryCode }
                    } else if (list.isNotEmpty()) {
                        autoDetectIpAndSet(list)
                    }
                }
            } catch (e: Exception) {
                // Failures leave the current state unchanged
            }
        }
    }

    // Tries the server-side detection first, then the IP location, then falls back to the first entry
    private suspend fun autoDetectIpAndSet(list: List<ActiveCountryDto>) {
        try {
            val locale = Locale.getDefault().toString()
            val timeZone = TimeZone.getDefault().id
            val detectRequest = CountryDetectRequest(deviceLocale = locale, timeZone = timeZone)

            val detectRes = regionApi.detectCountry(detectRequest)
            if (detectRes.isSuccessful && detectRes.body()?.data?.countryCode != null) {
                // The non-null assertions rely on the check on the line above.
                val detectedCode = detectRes.body()!!.data!!.countryCode
                val detected = list.find { it.countryCode.equals(detectedCode, ignoreCase = true) }
                if (detected != null) {
                    selectCountry(detected)
                    return
                }
            }
            val ipData = regionApi.getIpLocation()
            // This is only reached with a non-empty list, so first() does not throw; an IP country
            // missing from the list selects the first entry.
            selectCountry(list.find { it.countryCode.equals(ipData.country, ignoreCase = true) } ?: list.first())
        } catch (e: Exception) {
            selectCountry(list.firstOrNull() ?: ActiveCountryDto("SA", "Saudi Arabia", "SAR", "ar"))
        }
    }

    fun selectCountry(country: ActiveCountryDto) {
        _selectedCountry.value = country
        // The flow is updated before this asynchronous apply, so collectors see the choice at
        // once.
        sharedPreferences.edit()
            .putString("override_country", country.countryCode)
            .putString("override_currency", country.defaultCurrency)
            .putString("app_language", country.defaultLanguage)
            .putString("cached_selected_country", gson.toJson(country))
            .apply()
        // Picking a country from the dialog therefore also dismisses it.
        _isDialogVisible.value = false
    }

    fun showDialog() { _isDialogVisible.value = true }
    fun hideDialog() { _isDialogVisible.value = false }
}
