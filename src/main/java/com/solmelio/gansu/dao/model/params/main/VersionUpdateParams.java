/*
 * Holds only a JSON address, with no CommonParams map; null until set.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {
    private String jsonUrl;

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }
}
