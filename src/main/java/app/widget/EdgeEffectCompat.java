/*
 * Chooses an EdgeEffect code path by platform level: on API 31 and up every call goes to t0.g_2.a,
 * below that a builds a t0.i0_2 and c uses the platform onPull.
 */
package app.widget;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    public static float b(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return t0.g_2.a.b(edgeEffect);
        }
        // Below API 31 this always reports 0.
        return 0.0f;
    }

    public static EdgeEffect a(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            return t0.g_2.a.a(context, null);
        }
        return new t0.i0_2(context);
    }

    public static void c(EdgeEffect edgeEffect, float delta) {
        if (Build.VERSION.SDK_INT >= 31) {
            t0.g_2.a.c(edgeEffect, delta, 0.0f);
            return;
        }
        // Displacement is passed as 0 on both paths.
        edgeEffect.onPull(delta, 0.0f);
    }
}
