/*
 * Status table for a fixed number of segments, stored as six parallel int arrays. Index i in every
 * array describes the same segment i.
 */
package com.pelroren.busjie.data;

import java.io.Serializable;

public class SegLocationCodeStatus implements Serializable {
	private static final long serialVersionUID = 7371290653329341131L;
	
	public int[] m_Code;              // 当前错误码
	public int[] m_Length;            // 当前段的长度
	public int[] m_Time;              // 当前被判定为此状态的次数
	public int[] m_State;             // 当前状态值 
	public int[] m_startIndex;        // 当前开始索引
	public int[] m_endIndex;          // 当前结束索引
	
	/**
	 * All six arrays get the same length count and start zero-filled; a negative count throws
	 * NegativeArraySizeException.
	 */
	public SegLocationCodeStatus(int count) {
		m_Code = new int[count];
		m_Length = new int[count];
		m_Time = new int[count];
		m_State = new int[count];
		m_startIndex = new int[count];
		m_endIndex = new int[count];
	}
}
