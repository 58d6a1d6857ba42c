/*
 * Carries a request's outcome: a result kind, a message, a numeric code and a map of returned
 * values, starting as an API exception with code -1.
 */
package com.lanmera.hlsdk.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetResult implements Serializable{

    public static enum ResultType {

        Success(1), NetError(2), ApiExcetipn(3),ErrorApiCode(4);

        private ResultType(int id) {
            mId = id;
        }

        private int mId;


    }

    public ResultType mType = ResultType.ApiExcetipn;

    public String msg = "";

    public int mCode = -1;

    public Map<String, Object> mTurnValue = new HashMap<String, Object>();

}
