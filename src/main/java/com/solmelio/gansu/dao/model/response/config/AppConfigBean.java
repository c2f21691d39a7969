/*
 * Config reply whose data object decodes into a string map, or null if absent.
 */
package com.solmelio.gansu.dao.model.response.config;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.Map;

public class AppConfigBean extends CommonResponse {
    public Map<String, String> data;
}
