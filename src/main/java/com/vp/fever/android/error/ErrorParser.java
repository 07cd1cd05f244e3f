/*
 * Turns error codes into text by handing them straight to GattError.parse.
 */
package com.vp.fever.android.error;

import no.nordicsemi.android.error.GattError;

/**
 * Readable text for the error codes that DfuService broadcasts.
 */
public class ErrorParser {

	public static String parse(final int error) {
		return GattError.parse(error);
	}
}
