package com.teldarel.paodingche.support.data;

/**
 * Receives loading progress; T is the type delivered on success.
 */
public interface DataProviderCallback<T> {

	/**
	 * Notify start data loading
	 * 开始数据加载
	 */
	public void onLoadStart();

	/**
	 * 加载数据成功
	 * @param data the loaded data
	 */
	public void onLoadSuccess(T data);

	/**
	 * 加载数据失败
	 */
	public void onLoadFailure();

	/**
	 * 加载结束
	 */
	public void onLoadFinish(int minSize);

}
