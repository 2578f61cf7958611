/*
 * Builds a 24 by 24 vector icon from path strings. Each string is parsed by PathParser and added
 * as one path with the same default-colour brush and settings.
 */
package com.elnolin.unified.ui.theme;

import graphics.ColorDefaults;
import graphics.SolidBrush;

import vector.PathParser;
import vector.VectorBuilder;
import vector.VectorIcon;

public final class AppIconsKt {
    static final VectorIcon lucide(String name, String... pathData) {
        VectorBuilder builder = new VectorBuilder(name, (float) 24, (float) 24, false, 224);
        // Paths are added in argument order. An empty varargs array builds an icon with no paths.
        for (String str : pathData) {
            VectorBuilder.addPath(builder, PathParser.parse(str), null, new SolidBrush(ColorDefaults.DEFAULT), 2.0f, 1, 1, 15446);
        }
        return builder.build();
    }
}
