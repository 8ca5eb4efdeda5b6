package com.teldarel.paodingche.support.jsonparse;

/**
 * Stand-in for the middle generation's reply envelope. Gson fills it from {"code":..,"result":..};
 * the code is read apart by UITool.getResultCode.
 */
public class ResponseObject<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
