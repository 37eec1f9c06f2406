/*
 * Carries the reply of the nearby gas station request: a reason text, a result code and a Result
 * that wraps the list of GasStation records. GasStationPresenter treats the reply as a success
 * only when getResultcode() equals the string "200". In that case it hands the whole object to its
 * view; otherwise it hands over getReason(). Every field is set and read through plain getters and
 * setters with no checks, so any field the reply leaves out stays null, or 0 for distance.
 */
package com.android.mjoil.function.map.model;

import com.android.mjoil.base.ApiResponse;

import java.util.List;

public class GasStationResponse extends ApiResponse {
    /**
     * Text passed to the view as the failure message whenever the result code is not "200"; it may
     * itself be null.
     */
    private String reason;
    private GasStationResponse.Result result;
    /**
     * Kept and compared as text, not as a number. A null code counts as failure because the check
     * is written "200".equals(resultcode), which cannot throw on null.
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(GasStationResponse.Result result) {
        this.result = result;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Wrapper whose only content is the station list. getData() returns null when the reply
     * carried no list, so callers must check before iterating.
     */
    public static class Result {
        private List<GasStationResponse.Result.GasStation> data;

        public List<GasStationResponse.Result.GasStation> getData() {
            return this.data;
        }

        public void setData(List<GasStationResponse.Result.GasStation> data) {
            this.data = data;
        }

        /**
         * One station record. Every field except distance is a String, so values such as lat and
         * lon must be parsed by whoever needs numbers.
         */
        public static class GasStation {
            private String address;
            private String area;
            private String areaname;
            private String brandname;
            private String discount;
            /**
             * The only numeric field; it stays 0 when never set, which cannot be told apart from a
             * real value of zero.
             */
            private int distance;
            private String exhaust;
            private String fwlsmc;
            private String id;
            /**
             * Kept as text like lon; a caller that needs a number must parse it and handle a null
             * or malformed value, for which Double.parseDouble throws.
             */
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

            public void setAddress(String address) {
                this.address = address;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public void setExhaust(String exhaust) {
                this.exhaust = exhaust;
            }

            public void setFwlsmc(String fwlsmc) {
                this.fwlsmc = fwlsmc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
