package com.cmcc.numberportable.util;

/**
 * Tells which server result ids the user is told about: every failure id, not success "0000".
 */
public class ErrorCodeChecker {
	private static ErrorCodeChecker instance = new ErrorCodeChecker();

	public static ErrorCodeChecker getInstance() {
		return instance;
	}

	public boolean needsPrompt(String id) {
		// A null id means there is no result and gets no prompt.
		return id != null && !"0000".equals(id);
	}
}
