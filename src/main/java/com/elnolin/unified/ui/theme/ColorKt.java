/*
 * Defines the app's named colours. Each one is computed once at class load by passing a packed
 * value to ColorValues.fromArgb and is stored as a long. The fields are private, so the static
 * getters are the only way other classes can read them. Every getter returns its stored value
 * without doing any work per call.
 */
package com.elnolin.unified.ui.theme;

import graphics.ColorValues;

public final class ColorKt {
    /**
     * The literals carry the L suffix because they exceed Integer.MAX_VALUE. For example,
     * 4280110808 is above 2147483647, so the same digits as an int literal would not compile.
     */
    private static final long BrandBlue = ColorValues.fromArgb(4280110808L);
    private static final long BrandBlueDark = ColorValues.fromArgb(4280172719L);
    private static final long BrandBlueDeep = ColorValues.fromArgb(4280171146L);
    private static final long BrandBlueLight = ColorValues.fromArgb(4284524026L);
    private static final long BrandBlueSoft = ColorValues.fromArgb(4292602622L);
    private static final long BrandBlueTint = ColorValues.fromArgb(4293916415L);
    private static final long DangerRed = ColorValues.fromArgb(4292617766L);
    private static final long DangerRedDark = ColorValues.fromArgb(4290321436L);
    private static final long DangerRedTint = ColorValues.fromArgb(4294894306L);
    private static final long HomeYellow = ColorValues.fromArgb(4294292225L);
    /**
     * Ink must stay declared above TextPrimary. Static fields initialise in textual order, and
     * naming Ink before its declaration would be an illegal forward reference.
     */
    private static final long Ink = ColorValues.fromArgb(4279509309L);
    private static final long NeutralBackground = ColorValues.fromArgb(4294244089L);
    private static final long NeutralBorder = ColorValues.fromArgb(4293126126L);
    private static final long NeutralChip = ColorValues.fromArgb(4293849589L);
    private static final long NeutralSurface = ColorValues.fromArgb(4294967295L);
    private static final long NeutralSurfaceAlt = ColorValues.fromArgb(4294441210L);
    private static final long NeutralTrack = ColorValues.fromArgb(4294046710L);
    private static final long Purple = ColorValues.fromArgb(4286331629L);
    private static final long PurpleTint = ColorValues.fromArgb(4294308863L);
    private static final long SuccessGreen = ColorValues.fromArgb(4279673674L);
    private static final long SuccessGreenDark = ColorValues.fromArgb(4279599165L);
    private static final long SuccessGreenTint = ColorValues.fromArgb(4292672743L);
    private static final long TextDisabled = ColorValues.fromArgb(4290297544L);
    /**
     * TextPrimary copies Ink's value at class load instead of calling fromArgb again. Editing
     * Ink's literal changes both colours, while TextPrimary can be given its own literal without
     * touching Ink.
     */
    private static final long TextPrimary = Ink;
    private static final long TextSecondary = ColorValues.fromArgb(4284179573L);
    private static final long WarningAmber = ColorValues.fromArgb(4290007817L);
    private static final long WarningAmberTint = ColorValues.fromArgb(4294898656L);
    private static final long WarningOrange = ColorValues.fromArgb(4290920716L);
    private static final long WarningOrangeTint = ColorValues.fromArgb(4294962645L);
    private static final long WhatsAppGreen = ColorValues.fromArgb(4280669030L);

    /**
     * The colour is a primitive long, so a caller gets its own copy and cannot alter the shared
     * constant.
     */
    public static final long getBrandBlue() {
        return BrandBlue;
    }

    public static final long getBrandBlueDark() {
        return BrandBlueDark;
    }

    public static final long getBrandBlueDeep() {
        return BrandBlueDeep;
    }

    public static final long getBrandBlueLight() {
        return BrandBlueLight;
    }

    public static final long getBrandBlueSoft() {
        return BrandBlueSoft;
    }

    public static final long getBrandBlueTint() {
        return BrandBlueTint;
    }

    public static final long getDangerRed() {
        return DangerRed;
    }

    public static final long getDangerRedDark() {
        return DangerRedDark;
    }

    public static final long getDangerRedTint() {
        return DangerRedTint;
    }

    public static final long getHomeYellow() {
        return HomeYellow;
    }

    public static final long getInk() {
        return Ink;
    }

    public static final long getNeutralBackground() {
        return NeutralBackground;
    }

    public static final long getNeutralBorder() {
        return NeutralBorder;
    }

    public static final long getNeutralChip() {
        return NeutralChip;
    }

    public static final long getNeutralSurface() {
        return NeutralSurface;
    }

    public static final long getNeutralSurfaceAlt() {
        return NeutralSurfaceAlt;
    }

    public static final long getNeutralTrack() {
        return NeutralTrack;
    }

    public static final long getPurple() {
        return Purple;
    }

    public static final long getPurpleTint() {
        return PurpleTint;
    }

    public static final long getSuccessGreen() {
        return SuccessGreen;
    }

    public static final long getSuccessGreenDark() {
        return SuccessGreenDark;
    }

    public static final long getSuccessGreenTint() {
        return SuccessGreenTint;
    }

    public static final long getTextDisabled() {
        return TextDisabled;
    }

    /**
     * Returns the same value as getInk for as long as TextPrimary is initialised from Ink.
     */
    public static final long getTextPrimary() {
        return TextPrimary;
    }

    public static final long getTextSecondary() {
        return TextSecondary;
    }

    public static final long getWarningAmber() {
        return WarningAmber;
    }

    public static final long getWarningAmberTint() {
        return WarningAmberTint;
    }

    public static final long getWarningOrange() {
        return WarningOrange;
    }

    public static final long getWarningOrangeTint() {
        return WarningOrangeTint;
    }

    /**
     * Adding a colour takes both a private field above and a getter like this one, since nothing
     * else exposes the fields.
     */
    public static final long getWhatsAppGreen() {
        return WhatsAppGreen;
    }
}
