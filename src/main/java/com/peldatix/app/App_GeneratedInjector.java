/*
 * Interface with one method, injectApp; SingletonC implements it, so App is injected from the root
 * component.
 */
package com.peldatix.app;

public interface App_GeneratedInjector {
    void injectApp(App app);
}
