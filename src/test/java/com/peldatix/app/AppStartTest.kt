package com.peldatix.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.network.RealtimeEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appFromTheManifestStartsWithItsGraph() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertSame(app, (app as App).applicationContext)
        assertSame(app, App.appContext)
        assertNotNull(EntryPointAccessors.fromApplication(app, RealtimeEntryPoint::class.java).realtimeManager())
    }
}
