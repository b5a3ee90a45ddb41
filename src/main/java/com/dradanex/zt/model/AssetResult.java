/*
 * A two-level envelope: check getSuccess before getData, which is null when the key is missing.
 * The caller must parse the colour from its text.
 */
package com.dradanex.zt.model;

/**
 * A named asset from the v2 asset/ endpoint, e.g. k=score_rule: a page URL and its background
 * colour as hex text.
 */
public class AssetResult {

    private boolean success;
    private Asset data;

    public boolean getSuccess() {
        return success;
    }

    public Asset getData() {
        return data;
    }

    public static class Asset {
        private String url;
        private String bgColorHexStr;

        public String getUrl() {
            return url;
        }

        public String getBgColorHexStr() {
            return bgColorHexStr;
        }
    }
}
