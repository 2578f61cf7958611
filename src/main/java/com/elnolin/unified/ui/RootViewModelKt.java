package com.elnolin.unified.ui;

/**
 * The base URL is private, so only code in this class can read it.
 */
public final class RootViewModelKt {
    /** Hard-coded server base URL. */
    private static final String SERVER_BASE_URL = "https://sabeel.example";
}
