/*
 * Fixed set of four result constants, with ordinals 0 to 3 in declared order.
 */
package com.pelroren.busjie.entity;

public enum ResultType {
    NONE, OK, ResultType, CANCEL
}
