/*
 * Holds only the base address that HttpRequest puts before relative paths.
 */
package com.solmelio.gansu.common.net.request;

public class RequestConfig {
    public final String baseUrl;

    public RequestConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
