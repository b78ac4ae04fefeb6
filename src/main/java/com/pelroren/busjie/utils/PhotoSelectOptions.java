/*
 * Lists the ways to obtain a photo: default, camera or gallery.
 */
package com.pelroren.busjie.utils;

import java.io.Serializable;

public enum PhotoSelectOptions implements Serializable {
	DEFALUT, TAKE_PHOTO_BY_CAMERA, SELECT_PHOTO_FROM_GALLARY;
}
