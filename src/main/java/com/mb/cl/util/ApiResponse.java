/*
 * Holds a server call's outcome: a parsed JSON object or array, a status code that defaults to
 * 200, and a message. The factory methods build 500 failures, which isError flags and toResult
 * wraps as an exception.
 */
package com.mb.cl.util;

import com.mb.cl.common.MBCodeException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {
    public JSONObject json;
    public JSONArray jsonArray;
    public int serverTime;
    public int code = 200;
    public String message = "";

    public ApiResponse() {
        super();
        this.serverTime = 0;
    }

    public static ApiResponse fromException(Exception e) {
        return ApiResponse.fromMessage(e.getMessage());
    }

    public static ApiResponse fromMessage(String msg) {
        ApiResponse result = new ApiResponse();
        result.code = 500;
        result.message = msg;
        return result;
    }

    public boolean isError() {
        // Any code outside 200–299 counts as an error, so 200 and 204 pass while 300 or 0 fail.
        return (code > 299 || code < 200);
    }

    public MBCodeException toResult() {
        return new MBCodeException(message, code);
    }
}
