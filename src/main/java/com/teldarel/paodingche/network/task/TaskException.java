package com.teldarel.paodingche.network.task;

/**
 * Stands in for the old framework's task error: the text a failed WorkTask reports.
 */
public class TaskException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskException(String message) {
		super(message);
	}
}
