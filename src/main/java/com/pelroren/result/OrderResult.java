/*
 * Keeps a fetched order list and the index of the order currently selected in it.
 */
package com.pelroren.result;

import com.pelroren.model.OrderInfo;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable {

	public void setOrderListResult(List<OrderInfo> list) {
		mOrderList = list;
    }

    public List<OrderInfo> getOrderListResult() {
	    return mOrderList;
    }
    
    
	/**
	 * Null until setOrderListResult is called; the setter keeps the caller's list itself, not a
	 * copy.
	 */
	private List<OrderInfo> mOrderList = null;

	/**
	 * The setter does not check this against the list size.
	 */
	private int mCurOrderIndex = 0;

	/**
	 * @param curOrderIndex the curOrderIndex to set
	 */
	public void setmCurOrderIndex(int curOrderIndex) {
		this.mCurOrderIndex = curOrderIndex;
	}

	/**
	 * @return the curOrderIndex
	 */
	public int getmCurOrderIndex() {
		return mCurOrderIndex;
	}

	
	/**
	 *根据下标返回订单信息
	 * @param index
	 * @return
	 */
	public OrderInfo getOrderInfoByIndex(int index)
	{
		// A null list yields null; otherwise List.get throws IndexOutOfBoundsException for any
		// index outside 0..size-1.
		if(null == mOrderList)
		{
			return null;

		}
		else
		{
			return mOrderList.get(index);
		}
	}



}
