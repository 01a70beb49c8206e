/*
 * Handles clicks on the printer screen. index picks the action: 0 closes the screen, 1 starts a
 * test print with the saved printer, and any other value opens the printer picker. The test print
 * checks the saved address and then runs the printing on the activity's executor.
 */
package com.bravirio.app.support;

import android.view.View;
import android.widget.Toast;

import com.bravirio.app.PrinterActivity;

public final class PrinterClickListener implements View.OnClickListener {

	    public final int index;
		public final PrinterActivity activity;

		public PrinterClickListener(PrinterActivity activity, int index) {
			this.index = index;
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			PrinterActivity host = this.activity;
			switch (this.index) {
				case 0: {
					host.finish();
					break;
				}
				case 1: {
					PrefManager prefManager = host.prefManager;
					if (prefManager == null) {
						ContextCompatUtils.failMissingView("prefManager");
						throw null;
					}
					// A blank saved address shows a toast and stops there, with no button change
					// or task.
					String printerAddress = prefManager.getPrinterMac();
                 if(StringUtils.isBlank(printerAddress)) {
                    Toast.makeText(host, "Pilih printer Bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show();
                 } else {
                    View testPrintButton = host.btnTestPrint;
                    if (testPrintButton == null) {
                        ContextCompatUtils.failMissingView("btnTestPrint");
                        throw null;
                    }

                    // The button is disabled before the task is queued, so a second press cannot
                    // start another print while this one runs.
                    testPrintButton.setEnabled(false);
                    Toast.makeText(host, "Menghubungkan ke printer...", Toast.LENGTH_SHORT).show();
                    // PrintTask runs on host.executor, away from the click handler's thread, with
                    // the address, 5 and the activity.
                    host.executor.execute(new PrintTask(printerAddress, 5, host));
                 }
					break;
				}
				default: {
					host.showPrinterPicker();
					break;
				}
			}
	}
}
