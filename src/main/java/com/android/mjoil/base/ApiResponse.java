package com.android.mjoil.base;

/**
 * Envelope of every index.php reply; the response beans extend it. fastjson fills it through the
 * setters, so the JSON keys are "response_code" (1 = success) and "show_err" (the server's
 * message for the user).
 */
public class ApiResponse {

    private int responseCode;
    private String showErr;

    public ApiResponse() {
    }

    public int getResponse_code() {
        return responseCode;
    }

    public void setResponse_code(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getShow_err() {
        return showErr;
    }

    public void setShow_err(String showErr) {
        this.showErr = showErr;
    }

    public boolean isSuccess() {
        return responseCode == 1;
    }
}
