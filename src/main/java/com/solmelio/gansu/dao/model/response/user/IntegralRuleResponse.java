/*
 * Reply holding one string map per entry; list is null without a list key.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;
import java.util.Map;

public class IntegralRuleResponse extends CommonResponse {
    public List<Map<String, String>> list;
}
