/*
 * Pairs a value with a parentId. Two instances are equal exactly when both ints match.
 */
package com.autonavi.common.impl.action;

public class ViewInjectInfo {
    public int value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId) return false;
        if (value != that.value) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For value 2 and parentId 5, the hash is 31*2+5 = 67.
        int result = value;
        result = 31 * result + parentId;
        return result;
    }
}
