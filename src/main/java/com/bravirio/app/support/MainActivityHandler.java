package com.bravirio.app.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.bravirio.app.MainActivity;
import com.bravirio.app.R;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One object serves several callback interfaces. Only handleAction reads mode: 1 opens the voucher
 * detail dialog, and any other value copies the voucher code.
 */
public final class MainActivityHandler implements NavListener , ItemAction , StatusCallback , ResultCallback {

		public final int mode;
		public final MainActivity activity;

		public MainActivityHandler(MainActivity activity, int mode) {
			this.mode = mode;
			this.activity = activity;
		}

		@Override
		public void onResult(Object o) {
			ActivityResult result = (ActivityResult) o;
			int value = MainActivity.FILTER_ALL;
			result.getClass();
			int resultCode = result.resultCode;
			MainActivity host = this.activity;
            // -1 is Activity.RESULT_OK. On OK the whole activity is recreated. Any other result
            // code only reloads packages and status on the existing screen.
            if (resultCode == -1) {
				host.recreate();
            } else {
				host.refreshPackages();
				host.refreshStatus();
            }
		}

		@Override
		public Object handleAction(Object item) {
            int mode = this.mode;
			MainActivity host = this.activity;
            GeneratedVoucher voucher = (GeneratedVoucher)item;
            switch(mode) {
               default: {
            	   int value = MainActivity.FILTER_ALL;
					voucher.getClass();
				   host.copyVoucherCode(voucher.getCode());
                  break;
               }
               case 1: {
                  int value = MainActivity.FILTER_ALL;
                  voucher.getClass();
                  AlertDialogBuilder builder = new AlertDialogBuilder(host);
                  View dialogView = host.getLayoutInflater().inflate(R.layout.dialog_voucher_detail, null, false);
                  ImageView qrView = (ImageView)dialogView.findViewById(R.id.ivDialogQr);
                  TextView codeView = (TextView)dialogView.findViewById(R.id.tvDialogCode);
                  TextView detailsView = (TextView)dialogView.findViewById(R.id.tvDialogDetails);
                  MaterialButton dialogCopyButton = (MaterialButton)dialogView.findViewById(R.id.btnDialogCopy);
                  MaterialButton dialogWaButton = (MaterialButton)dialogView.findViewById(R.id.btnDialogWa);
                  codeView.setText(voucher.getCode());
                  String timeLimit = "";
                  // The price is grouped with the default locale's separators before
                  // CurrencyFormatter sees it, e.g. 15000 becomes "15,000" in an English locale.
                  String formattedPrice = CurrencyFormatter.formatAmount(String.format("%,d", Arrays.copyOf(new Object[]{voucher.getPrice()}, 1)));
                  // A blank time limit is shown as "Unlimited" rather than as an empty label.
                  if(!StringUtils.isBlank(voucher.getTimeLimit())) {
                     timeLimit = voucher.getTimeLimit();
                  } else {
                     timeLimit = "Unlimited";
                  }

                  StringBuilder details = new StringBuilder();
                  details.append(timeLimit).append(" • Rp ").append(formattedPrice);
                  detailsView.setText(details.toString());
                  PrefManager prefManager = host.prefManager;
                  // This fails fast if the activity has not yet set prefManager. The throw after
                  // it only ends the branch.
                  if(prefManager == null) {
                     ContextCompatUtils.throwUninitialized("prefManager");
                     throw null;
                  }

                  // The QR holds the DNS name, code and password at 380 px. A null bitmap leaves
                  // the image view empty instead of failing.
                  Bitmap qrBitmap = QrCodeGenerator.createBitmap(prefManager.getDnsName(), voucher.getCode(), voucher.getPassword(), 380);
                  if(qrBitmap != null) {
                     qrView.setImageBitmap(qrBitmap);
                  }

                  qrView.setOnClickListener(new VoucherClickListener(host, 0, voucher));
                  codeView.setOnClickListener(new VoucherClickListener(host, 1, voucher));
                  ((AlertDialogParams)builder.params).customView = dialogView;
                  AlertDialog dialog = builder.create();
                  dialogCopyButton.setOnClickListener(new DialogActionListener(host, voucher, dialog, 0));
                  dialogWaButton.setOnClickListener(new DialogActionListener(host, voucher, dialog, 1));
                  dialog.show();
               }
            }

			return Unit.INSTANCE;
		}

		/**
		 * Posts to the UI thread, so it may be called from a background thread. flag must be a
		 * Boolean and text a String, or the casts throw.
		 */
		public Object showMessage(Object flag , Serializable text) {
            boolean enabled = (Boolean)flag;
            String message = (String)text;
            int value = MainActivity.FILTER_ALL;
            MainActivity host = this.activity;
            host.runOnUiThread(new ShowMessageRunnable(host, message, enabled));
			return Unit.INSTANCE;
		}
	}
