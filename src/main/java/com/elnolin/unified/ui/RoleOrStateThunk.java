/*
 * Kind 0 calls loginWithRole with the captured AppRole, and kind 1 calls submitLogin with the
 * captured LoginFormState. Both pass the same callback and both state cells through unchanged.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.data.AppRole;

// Zero-argument lambda invoker. Holds one captured value (the role, or the login form state),
// a callback and two outer state cells.
public final class RoleOrStateThunk implements ec.a_2 {
  public final int kind;
  public final ec.f_2 callback;
  public final Object captured;
  public final n1.x0_2 firstState;
  public final n1.x0_2 secondState;

  public RoleOrStateThunk(ec.f_2 callback, AppRole captured, n1.x0_2 firstState, n1.x0_2 secondState) {
    this.kind = 0; this.callback = callback; this.captured = captured; this.firstState = firstState; this.secondState = secondState;
  }

  public RoleOrStateThunk(LoginFormState captured, ec.f_2 callback, n1.x0_2 firstState, n1.x0_2 secondState) {
    this.kind = 1; this.callback = callback; this.captured = captured; this.firstState = firstState; this.secondState = secondState;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: return LoginScreenKt$LoginScreen$4$2.loginWithRole(callback, (AppRole) captured, firstState, secondState);
      // Any kind other than 0 takes this branch, and the captured value must then be a
      // LoginFormState.
      default: return LoginScreenKt.submitLogin((LoginFormState) captured, callback, firstState, secondState);
    }
  }
}
