/*
 * Holds an order list with a current index into it; getOrderInfoByIndex returns null when no list
 * is set.
 */
package com.pelroren.result;

import com.pelroren.order.mode.DriverOrderInfo;

import java.io.Serializable;
import java.util.List;

public class DriverOrderResult implements Serializable {
	
	private List<DriverOrderInfo> mOrderList = null;
	private int   mCurOrderIndex = 0;

    public void setOrderListResult(List<DriverOrderInfo> orderList){
    	mOrderList = orderList;
    }
   
    public List<DriverOrderInfo> getOrderListResult(){
    	return  mOrderList ;
    }
    
    public void setmCurOrderIndex(int curIndex){
    	mCurOrderIndex = curIndex;
    }
    
    public int  getmCurOrderIndex(){
    	return mCurOrderIndex;
    }
    
    public DriverOrderInfo getOrderInfoByIndex(int index){
    	// The index is not bounds-checked, so an out-of-range index throws from List.get.
    	return (mOrderList == null )? null : mOrderList.get(index);
    }
}
