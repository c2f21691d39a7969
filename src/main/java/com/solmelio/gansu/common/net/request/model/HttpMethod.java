/*
 * GET puts fields in the query, POST in a form body, POSTFILE in multipart.
 */
package com.solmelio.gansu.common.net.request.model;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
