/*
 * Declares the hook a component uses to fill a DirectReplyReceiver's injected fields.
 */
package com.peldatix.app.core.network;

public interface DirectReplyReceiver_GeneratedInjector {
  void injectDirectReplyReceiver(DirectReplyReceiver directReplyReceiver);
}
