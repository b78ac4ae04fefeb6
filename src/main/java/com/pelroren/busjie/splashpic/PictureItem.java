/*
 * Holds one splash picture's id, URL, background color and show type.
 */
package com.pelroren.busjie.splashpic;

public class PictureItem {
	public String picId;
	public String picUrl;
	public String picBg;
	public String showType;
}
