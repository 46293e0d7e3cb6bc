package com.melveza.poker.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat pay order in the older reply shape {results: {data: {...}}}, where the package field
 * comes under its own key "package".
 */
public class WeiXinPayBean {
    private ResultsEntity results;

    public ResultsEntity getResults() {
        return results;
    }

    public static class ResultsEntity {
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }
    }

    public static class DataEntity extends WxPayEntity {
        @SerializedName("package")
        private String packageX;

        public String getPackageX() {
            return packageX;
        }
    }
}
