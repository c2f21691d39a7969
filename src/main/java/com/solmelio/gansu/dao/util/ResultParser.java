/*
 * Typed shortcuts over HttpRequest.parse for JSON bodies fetched elsewhere; like parse, they never
 * return null and give _success false on bad input.
 */
package com.solmelio.gansu.dao.util;

import com.solmelio.gansu.common.net.request.HttpRequest;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResultParser {
    public static VersionUpdateResult parseVersionUpdate(String body) {
        return HttpRequest.parse(VersionUpdateResult.class, body);
    }

    public static SplashADResult parseSplashAd(String body) {
        return HttpRequest.parse(SplashADResult.class, body);
    }
}
