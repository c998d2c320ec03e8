// Stand-in for Google's sign-in SDK, which is not among the app's dependencies: AuthViewModel asks it
// for the Google ID token that POST api/v1/auth/google takes. It finds no Google account, so it
// yields no token and signs nobody in.
package com.peldatix.app.stubs

object GoogleSignIn {
    /** The ID token of the Google account the user picks, or null when there is none. */
    fun requestIdToken(): String? = null
}
