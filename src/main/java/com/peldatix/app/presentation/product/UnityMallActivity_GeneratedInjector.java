/*
 * Declares the single method for injecting dependencies into an existing UnityMallActivity.
 */
package com.peldatix.app.presentation.product;

public interface UnityMallActivity_GeneratedInjector {
  void injectUnityMallActivity(UnityMallActivity unityMallActivity);
}
