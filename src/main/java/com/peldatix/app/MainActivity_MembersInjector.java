/*
 * Fills MainActivity's three injected fields. The constructor, or create, stores one Provider per
 * dependency. injectMembers then pulls a value from each provider and writes it through the
 * matching static inject method.
 */
package com.peldatix.app;

import com.peldatix.app.core.analytics.AnalyticsManager;
import com.peldatix.app.core.network.RealtimeManager;
import com.peldatix.app.domain.repository.AuthRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<AuthRepository> authRepositoryProvider;
    private final Provider<RealtimeManager> realtimeManagerProvider;

    /**
     * Parameters come in the order analytics, realtime, auth, which differs from the field order,
     * and create forwards them in that same order.
     */
    public MainActivity_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<RealtimeManager> realtimeManagerProvider, Provider<AuthRepository> authRepositoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.realtimeManagerProvider = realtimeManagerProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<RealtimeManager> realtimeManagerProvider, Provider<AuthRepository> authRepositoryProvider) {
        return new MainActivity_MembersInjector(analyticsManagerProvider, realtimeManagerProvider, authRepositoryProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MainActivity mainActivity) {
        // get() runs at injection time, so each call to injectMembers asks the provider afresh,
        // and the binding's scope decides whether the instance is shared. Fields are set in the
        // order analytics, realtime, auth.
        injectAnalyticsManager(mainActivity, this.analyticsManagerProvider.get());
        injectRealtimeManager(mainActivity, this.realtimeManagerProvider.get());
        injectAuthRepository(mainActivity, this.authRepositoryProvider.get());
    }

    /**
     * These static setters assign the fields directly, so MainActivity must keep them accessible
     * from this package. Each setter can also be called on its own.
     */
    public static void injectAnalyticsManager(MainActivity mainActivity, AnalyticsManager analyticsManager) {
        mainActivity.analyticsManager = analyticsManager;
    }

    public static void injectRealtimeManager(MainActivity mainActivity, RealtimeManager realtimeManager) {
        mainActivity.realtimeManager = realtimeManager;
    }

    public static void injectAuthRepository(MainActivity mainActivity, AuthRepository authRepository) {
        mainActivity.authRepository = authRepository;
    }
}
