package com.android.mjoil.function.map.model;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

/**
 * Response body for the nearby gas station query. GasStationPresenter judges success by
 * resultcode, not by the base ApiResponse check.
 */
public class GasStationResponse extends ApiResponse {
    /**
     * When resultcode is not "200", this text is passed to the view as the failure message.
     */
    private String reason;
    private GasStationResponse.Result result;
    /**
     * Kept as a string. The presenter treats only the exact text "200" as success, so " 200" or
     * any other text counts as failure.
     */
    private String resultcode;

    public String getReason() {
        return this.reason;
    }

    public GasStationResponse.Result getResult() {
        return this.result;
    }

    public String getResultcode() {
        return this.resultcode;
    }

    public void setReason(String paramString) {
        this.reason = paramString;
    }

    public void setResult(GasStationResponse.Result paramResult) {
        this.result = paramResult;
    }

    public void setResultcode(String paramString) {
        this.resultcode = paramString;
    }

    public static class Result {
        /**
         * Null until set. getData returns this same list, not a copy.
         */
        private List<GasStationResponse.Result.GasStation> data;

        public List<GasStationResponse.Result.GasStation> getData() {
            return this.data;
        }

        public void setData(List<GasStationResponse.Result.GasStation> paramList) {
            this.data = paramList;
        }

        /**
         * One station entry. lat and lon stay strings as received, so callers must parse them
         * before using them as coordinates.
         */
        public static class GasStation {
            private String address;
            private String area;
            private String areaname;
            private String brandname;
            private String discount;
            /**
             * This is the only numeric field, so it reads 0 when no value was set.
             */
            private int distance;
            private String exhaust;
            private String fwlsmc;
            private String id;
            private String lat;
            private String lon;
            private String name;
            private String position;
            private String type;

            public String getAddress() {
                return this.address;
            }

            public String getArea() {
                return this.area;
            }

            public String getAreaname() {
                return this.areaname;
            }

            public String getBrandname() {
                return this.brandname;
            }

            public String getDiscount() {
                return this.discount;
            }

            public int getDistance() {
                return this.distance;
            }

            public String getExhaust() {
                return this.exhaust;
            }

            public String getFwlsmc() {
                return this.fwlsmc;
            }

            public String getId() {
                return this.id;
            }

            public String getLat() {
                return this.lat;
            }

            public String getLon() {
                return this.lon;
            }

            public String getName() {
                return this.name;
            }

            public String getPosition() {
                return this.position;
            }

            public String getType() {
                return this.type;
            }

            public void setAddress(String paramString) {
                this.address = paramString;
            }

            public void setArea(String paramString) {
                this.area = paramString;
            }

            public void setAreaname(String paramString) {
                this.areaname = paramString;
            }

            public void setBrandname(String paramString) {
                this.brandname = paramString;
            }

            public void setDiscount(String paramString) {
                this.discount = paramString;
            }

            public void setDistance(int paramInt) {
                this.distance = paramInt;
            }

            public void setExhaust(String paramString) {
                this.exhaust = paramString;
            }

            public void setFwlsmc(String paramString) {
                this.fwlsmc = paramString;
            }

            public void setId(String paramString) {
                this.id = paramString;
            }

            public void setLat(String paramString) {
                this.lat = paramString;
            }

            public void setLon(String paramString) {
                this.lon = paramString;
            }

            public void setName(String paramString) {
                this.name = paramString;
            }

            public void setPosition(String paramString) {
                this.position = paramString;
            }

            public void setType(String paramString) {
                this.type = paramString;
            }
        }
    }
}
