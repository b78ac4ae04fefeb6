/*
 * Holds one storage card's sizes as strings, its path, and whether it is inner or external; the
 * no-argument constructor leaves every field null.
 */
package com.pelroren.busjie.utils;

public class SdCardInfo
{
	// 总空间大小
	public String totalSize;
	// 剩余空间大小
	public String availableSize;
	// 已用空间大小
	public String usedSize;

	// 是否是外置卡
	public SDCardType isExternalCard;

	// 卡的路径
	public String path = null;

	public enum SDCardType
	{
		INNERCARD, EXTERNALCARD
	}

	public SdCardInfo()
	{
	}

	public SdCardInfo(SDCardType isExternalCard, String path)
	{
		this.isExternalCard = isExternalCard;
		this.path = path;
	}

}
