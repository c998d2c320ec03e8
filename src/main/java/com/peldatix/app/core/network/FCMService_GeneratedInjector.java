/*
 * Declares the hook a component uses to fill an FCMService's injected fields.
 */
package com.peldatix.app.core.network;

public interface FCMService_GeneratedInjector {
  void injectFCMService(FCMService fcmService);
}
