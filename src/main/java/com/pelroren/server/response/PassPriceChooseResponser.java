/*
 * Parses the price choice response and keeps one flag, isChoice, from the ischoice number in the
 * JSONObject that parseHeader returns. The flag is only updated when the inherited result field is
 * true after parseHeader. Exceptions are printed and swallowed.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class PassPriceChooseResponser extends AbstractAOSResponser {

	/**
	 * False on a new instance and left as is whenever result is false or parsing fails.
	 */
	public boolean isChoice = false;
	
	public PassPriceChooseResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			Log.e("QureyOrderListResponser", "---- parser str = "+str);
			
			JSONObject jo = parseHeader(in);
			
			if(result ){
				if (jo != null) {
					int ischoice = JsonHelper.getJsonInt(jo, "ischoice");
					// Only ischoice equal to 1 sets true; 0, 2 or any other value sets false.
					if(ischoice == 1)
					{
						this.isChoice = true;
					}else{
						this.isChoice = false;
					}
				}
			}
			
		}catch(Exception e){
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		
	}

	@Override
	public String getErrorDesc(int errorcode) {
		return null;
	}
}
