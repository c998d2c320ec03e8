package com.peldatix.app.testing

import java.io.File

/** What the tests read from stubs/backend, the replacement of the app's backend they run against. */
object Backend {
    private val log = File("stubs/backend/.gen/server.log")

    /** The registration code that the backend wrote to its log for [email]. */
    fun otpFor(email: String): String {
        repeat(50) {
            Regex("OTP for ${Regex.escape(email.lowercase())}: (\\d+)").findAll(log.readText()).lastOrNull()
                ?.let { return it.groupValues[1] }
            Thread.sleep(100)
        }
        error("No OTP for $email in ${log.path}")
    }

    fun uniqueEmail(name: String) = "$name${System.nanoTime()}@peldatix.example"
}
