/*
 * Holds social and contact handles parsed from JSON by Gson, with each property bound to the JSON
 * key of the same name.
 */
package com.peldatix.app.domain.model.config

/**
 * Every field is a nullable string that defaults to null, so a missing key or an explicit JSON
 * null leaves that field null, and callers must check it before use.
 */
data class SocialMedia(
    @com.google.gson.annotations.SerializedName("tiktok")    val tiktok:    String? = null,
    @com.google.gson.annotations.SerializedName("facebook")  val facebook:  String? = null,
    @com.google.gson.annotations.SerializedName("instagram") val instagram: String? = null,
    @com.google.gson.annotations.SerializedName("whatsapp")  val whatsapp:  String? = null,
    @com.google.gson.annotations.SerializedName("twitter")   val twitter:   String? = null,
    @com.google.gson.annotations.SerializedName("youtube")   val youtube:   String? = null,
    @com.google.gson.annotations.SerializedName("snapchat")  val snapchat:  String? = null,
    @com.google.gson.annotations.SerializedName("telegram")  val telegram:  String? = null,
    @com.google.gson.annotations.SerializedName("email")     val email:     String? = null,
    @com.google.gson.annotations.SerializedName("phone")     val phone:     String? = null
)
