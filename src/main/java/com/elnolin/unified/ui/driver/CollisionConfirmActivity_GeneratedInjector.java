/*
 * Declares one method that receives a CollisionConfirmActivity instance for injection.
 */
package com.elnolin.unified.ui.driver;

public interface CollisionConfirmActivity_GeneratedInjector {
  void injectCollisionConfirmActivity(CollisionConfirmActivity collisionConfirmActivity);
}
