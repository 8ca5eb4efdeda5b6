package com.teldarel.paodingche.support.bitmaploader.tasks;

/**
 * 异常信息说明
 * 
 */
public interface IExceptionDeclare {

	/**
	 * error message
	 * 
	 * @param message
	 */
	String declareMessage(String message);

}
