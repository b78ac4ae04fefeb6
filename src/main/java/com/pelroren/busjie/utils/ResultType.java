/*
 * Four result states in ordinal order: NONE, OK, ResultType, CANCEL.
 */
package com.pelroren.busjie.utils;

public  enum ResultType {
	NONE, OK, ResultType, CANCEL;
}
