/*
 * Checked exception for teaser storage failures, offering the four usual Exception constructor
 * forms: no arguments, a message, a cause, or both.
 */
package com.garnovel.brainteasers.data;

public class TeaserDatabaseException extends Exception {
	private static final long serialVersionUID = -2958179119243719103L;

	public TeaserDatabaseException() {
		super();
	}

	public TeaserDatabaseException(String detailMessage) {
		super(detailMessage);
	}

	public TeaserDatabaseException(Throwable throwable) {
		super(throwable);
	}

	public TeaserDatabaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
