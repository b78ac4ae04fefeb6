/*
 * Manages one reusable progress dialog per instance. createProgressBar builds it lazily and shows
 * it, and destroyProgressBar dismisses it and forgets it. The listener setters and isShowing only
 * act while a dialog exists, so listeners must be set after createProgressBar.
 */
package com.pelroren.common.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelroren.busjie.widget.ProgressDlg;

public class ProgressDlgUtil {
	//自定义等待窗口
	private ProgressDlg m_ProgressDlg=null;
	
	public void setOnBackKeyListener(DialogInterface.OnKeyListener onKeyListener){
		if(m_ProgressDlg!=null){
			m_ProgressDlg.setOnKeyListener(onKeyListener);
		}
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
		if(m_ProgressDlg != null){
			m_ProgressDlg.setOnCancelListener(onCancelListener);
		}
	}
	
	public ProgressDlg createProgressBar(Activity activity,String msg){
		// The message and activity are used only when the dialog is built; later calls reuse that
		// dialog with its first message until destroyProgressBar clears it.
		if(m_ProgressDlg == null){
			m_ProgressDlg = new ProgressDlg(activity,msg);
			m_ProgressDlg.setCancelable(true);
		}
		
		if(!activity.isFinishing()){
			//避免WindowLeak异常，如果窗体已经关闭不需要启动加载窗口。
			if(!m_ProgressDlg.isShowing()){
				m_ProgressDlg.show();
			}
		}
		
		return (m_ProgressDlg);
	}
	
	public void destroyProgressBar(){
		if(m_ProgressDlg!=null){
			m_ProgressDlg.dismiss(); 
			m_ProgressDlg=null;
		}
	}
	
	public boolean isShowing(){
		boolean flag=false;
		if(m_ProgressDlg!=null){
			flag=m_ProgressDlg.isShowing();
		}
		return flag;
	}
	

}
