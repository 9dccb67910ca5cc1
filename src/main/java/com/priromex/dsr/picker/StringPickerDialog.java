/*
 * Shows a wheel over the string array given in the fragment arguments and reports the outcome to
 * the host activity. onCreateDialog reads the values, title and type from the argument bundle,
 * using string-resource keys. OK sends the picked string, Cancel sends null, and dismissal sends
 * only the type.
 */
package com.priromex.dsr.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.priromex.salesexec.R;

/**
 * Lets the user pick one of the strings in its arguments (keys: R.string.string_picker_dialog_values,
 * string_picker_title, string_picker_type). The activity that shows it must implement OnClickListener
 * and OnDismissListener; both get the type back, which tells which picker answered.
 */
public class StringPickerDialog extends DialogFragment {

	public interface OnClickListener {
		void onClick(boolean isPositive, String value, int type);
	}

	public interface OnDismissListener {
		void onDismiss(int type);
	}

	/**
	 * Kept in a field so that onDismiss, which runs later than onCreateDialog, can still report
	 * it.
	 */
	private int type;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final String[] values = args.getStringArray(getString(R.string.string_picker_dialog_values));
		type = args.getInt(getString(R.string.string_picker_type));
		View view = getActivity().getLayoutInflater().inflate(R.layout.string_picker_dialog, null);
		final NumberPicker picker = (NumberPicker) view.findViewById(R.id.string_picker);
		picker.setMinValue(0);
		// Range 0 to length-1 matches the displayed array, so the wheel's value is a direct index
		// into values.
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString(getString(R.string.string_picker_title)))
				.setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// Reads the wheel position at click time, so value 1 sends values[1].
					public void onClick(DialogInterface dialog, int id) {
						((OnClickListener) getActivity()).onClick(true, values[picker.getValue()], type);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					// Cancel sends a null value, so listeners must check isPositive before using
					// the string.
					public void onClick(DialogInterface dialog, int id) {
						((OnClickListener) getActivity()).onClick(false, null, type);
					}
				})
				.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The dialog can be dismissed after the fragment has left its activity, when getActivity()
		// is null; the callback is skipped then.
		if (getActivity() != null) {
			((OnDismissListener) getActivity()).onDismiss(type);
		}
	}
}
