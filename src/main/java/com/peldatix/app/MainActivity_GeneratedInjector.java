/*
 * Interface with one method, injectMainActivity; ActivityC implements it, so MainActivity is
 * injected from the activity-level component.
 */
package com.peldatix.app;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
