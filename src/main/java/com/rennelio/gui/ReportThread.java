/*
 * A thread that, when run, closes the wait dialog a caller has placed in its public field, keeping
 * the frame and selection it was built with.
 */
package com.rennelio.gui;

import com.rennelio.WaitDialog;
import com.rennelio.master.InspectReportUserSelection;

public class ReportThread extends Thread{
	
	public WaitDialog waitDialog;
	private MainFrame mainFrame;
	
	private final InspectReportUserSelection inspectReportUserSelection;
	
	public ReportThread(MainFrame mainFrame, InspectReportUserSelection inspectReportUserSelection){
		this.mainFrame = mainFrame;
		this.inspectReportUserSelection = inspectReportUserSelection;
	}
	
	public void run(){
		
		// Skips a dialog that is null or already hidden.
		if(waitDialog != null && waitDialog.isVisible()){
			waitDialog.setVisible(false);
			waitDialog.dispose();
		}
	}

}
