/*
 * Update settings read by Gson: newest version code and name, download URL, a mandatory flag and
 * Arabic and English messages. Each getter returns its private field, or the constructor's literal
 * default when that field is null.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class UpdateConfig(
    @SerializedName("latest_version_code") private val _latestVersionCode: Int? = 1,
    @SerializedName("latest_version_name") private val _latestVersionName: String? = "1.0.0",
    @SerializedName("apk_url") private val _apkUrl: String? = "https://downloads.example/app.apk",
    @SerializedName("mandatory") private val _mandatory: Boolean? = false,
    @SerializedName("message_ar") private val _messageAr: String? = "يتوفر تحديث جديد لتطبيق نيمبورا. يرجى تحميل الإصدار الجديد لتجربة أفضل.",
    @SerializedName("message_en") private val _messageEn: String? = "A new update for the Nimbora app is available. Please download the latest version for the best experience."
) {
    /**
     * An explicit null in the JSON overrides the default parameter, so each getter repeats its
     * fallback; change both copies together.
     */
    val latestVersionCode: Int get() = _latestVersionCode ?: 1
    val latestVersionName: String get() = _latestVersionName ?: "1.0.0"
    val apkUrl: String get() = _apkUrl ?: "https://downloads.example/app.apk"
    val mandatory: Boolean get() = _mandatory ?: false
    val messageAr: String get() = _messageAr ?: "يتوفر تحديث جديد لتطبيق نيمبورا. يرجى تحميل الإصدار الجديد لتجربة أفضل."
    val messageEn: String get() = _messageEn ?: "A new update for the Nimbora app is available. Please download the latest version for the best experience."
}
