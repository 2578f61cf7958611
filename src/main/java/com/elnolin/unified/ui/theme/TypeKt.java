/*
 * Builds the app's typography once at class load. The font family is made of the four
 * ibm_plex_sans_arabic font resources at regular, medium, semi-bold and bold weight. The
 * TypographyScale holds thirteen text styles, all using that family, and both are exposed through
 * getters.
 */
package com.elnolin.unified.ui.theme;

import collections.Lists;

import com.elnolin.unified.R;

import font.FontEntry;
import font.FontFamilySpec;
import font.FontListSpec;
import font.Weight;

import material.TypographyScale;

import text.TextSpec;

import textutil.ResourceFonts;
import textutil.TextUnits;

public final class TypeKt {
    private static final TypographyScale AppTypography;
    private static final FontFamilySpec PlexArabic;

    static {
        FontFamilySpec plexArabic = new FontListSpec(Lists.of(new FontEntry[]{ResourceFonts.create(R.font.ibm_plex_sans_arabic_regular, Weight.REGULAR), ResourceFonts.create(R.font.ibm_plex_sans_arabic_medium, Weight.MEDIUM), ResourceFonts.create(R.font.ibm_plex_sans_arabic_semibold, Weight.SEMI_BOLD), ResourceFonts.create(R.font.ibm_plex_sans_arabic_bold, Weight.BOLD)}));
        // PlexArabic must be assigned before any textStyle call, because textStyle reads this
        // static field. If the order were reversed, every style would capture a null family.
        PlexArabic = plexArabic;
        // Each textStyle call takes a weight, a size and a line height in sp. The first is bold 32
        // sp on a 40 sp line, and the largest size is 32 sp while the smallest is 11 sp.
        AppTypography = new TypographyScale(textStyle(Weight.BOLD, 32, 40), textStyle(Weight.BOLD, 28, 36), textStyle(Weight.BOLD, 26, 34), textStyle(Weight.BOLD, 22, 30), textStyle(Weight.BOLD, 19, 26), textStyle(Weight.SEMI_BOLD, 16, 24), textStyle(Weight.SEMI_BOLD, 14, 20), textStyle(Weight.REGULAR, 16, 24), textStyle(Weight.REGULAR, 14, 21), textStyle(Weight.REGULAR, 12, 17), textStyle(Weight.SEMI_BOLD, 14, 20), textStyle(Weight.MEDIUM, 12, 16), textStyle(Weight.MEDIUM, 11, 15), 3);
    }

    public static final TypographyScale getAppTypography() {
        return AppTypography;
    }

    public static final FontFamilySpec getPlexArabic() {
        return PlexArabic;
    }

    /**
     * Only weight, size and line height vary between styles. The family and every other argument
     * are the same for all thirteen.
     */
    private static final TextSpec textStyle(Weight weight, int sizeSp, int lineSp) {
        return new TextSpec(0L, TextUnits.sp(sizeSp), weight, PlexArabic, TextUnits.sp(lineSp), 16646105);
    }
}
