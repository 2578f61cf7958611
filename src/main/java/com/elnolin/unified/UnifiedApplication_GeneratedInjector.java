package com.elnolin.unified;

/**
 * Declares the single entry point that sets UnifiedApplication's injected fields.
 */
public interface UnifiedApplication_GeneratedInjector {
  void injectUnifiedApplication(UnifiedApplication unifiedApplication);
}
