/*
 * Declares only a private static string constant holding a base URL.
 */
package com.elnolin.unified.di;

public final class NetworkModuleKt {

    private static final String PLACEHOLDER_BASE_URL = "https://not-configured.invalid/";
}
