package com.teldarel.paodingche.support.asynchttp;

/**
 * Stand-in for the newest generation's reply envelope {"code":..,"msg":..,"result":..}. code 200 is
 * success; on any other code msg holds the server's text.
 */
public class ResponseObject<T> {
	private int code;
	private String msg;
	private T result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}
}
