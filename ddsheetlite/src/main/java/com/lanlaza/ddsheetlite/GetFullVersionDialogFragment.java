/*
 * A dialog fragment whose message says the feature needs the full version, with one button that
 * opens the store page and one that closes the dialog.
 */
package com.lanlaza.ddsheetlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Tells the user that the feature is in the full version, and offers it
 */
public class GetFullVersionDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Close has no listener, so it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
				.setMessage("This feature is only available in the full version of the sheet.")
				.setPositiveButton("Get full version", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The market: URI asks the store app to show the listing for that package
						// id.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanlaza.ddsheet")));
					}
				})
				.setNegativeButton("Close", null)
				.create();
	}
}
