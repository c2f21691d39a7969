/*
 * Keeps an Android Context and a RequestConfig, stored as given, in protected fields for
 * subclasses.
 */
package com.solmelio.gansu.common.net.dao;

import android.content.Context;

import com.solmelio.gansu.common.net.request.RequestConfig;

public class BaseDao {
    protected Context context;
    protected RequestConfig config;

    public BaseDao(Context context, RequestConfig config) {
        this.context = context;
        this.config = config;
    }
}
