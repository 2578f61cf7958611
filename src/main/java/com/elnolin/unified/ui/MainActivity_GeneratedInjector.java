/*
 * Declares the single method a component uses to fill MainActivity's fields.
 */
package com.elnolin.unified.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
