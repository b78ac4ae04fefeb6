/*
 * Lists the photo source choices, and @Keep stops ProGuard from stripping or renaming the enum.
 */
package com.pelroren.common.utils;

import java.io.Serializable;

import proguard.annotation.Keep;

@Keep
public enum PhotoSelectOptions implements Serializable {
    DEFALUT, TAKE_PHOTO_BY_CAMERA, SELECT_PHOTO_FROM_GALLARY
}
