/*
 * Handles the convert button. It reads the input text, parses it as a double and picks a
 * ConverterDialogFragment convert method from the type spinner's position. The from and to spinner
 * positions go in as unit indices, and the result is written to the result field with five
 * decimals. It reads the dialog's view fields directly, so it only works after onCreateDialog has
 * assigned them.
 */
package si.cyralin.flowcalculator;

import android.view.View;
import android.widget.Toast;

class ConvertClickListener implements View.OnClickListener
{
	/**
	 * Set once in the constructor; this one fragment supplies both the views and the conversion
	 * methods.
	 */
	final ConverterDialogFragment converter;


	ConvertClickListener(ConverterDialogFragment converter)
	{
		this.converter = converter;
	}


	@Override
	public void onClick(View v)
	{
		// Empty text, and text that Double.parseDouble cannot read, such as a lone "-", get the
		// same toast.
		if (converter.inputField.getText().toString().equals(""))
			Toast.makeText(converter.getActivity(), "Input value for conversion", Toast.LENGTH_SHORT).show();
		else try
		{
			// Positions 0 to 5 must match both the order of the type spinner's entries and the
			// indices used by setFromUnits. Any other position matches no case and leaves the
			// result field unchanged.
			switch (converter.unitSpinner.getSelectedItemPosition())
			{
				case 0:
					// Example: input 2 with length, from m (0) to ft (5), gives 2 * 3.280839895 =
					// 6.56167979, shown as 6.56168.
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertLength(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
				case 1:
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertArea(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
				case 2:
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertRatio(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
				case 3:
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertAngle(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
				case 4:
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertVelocity(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
				case 5:
					converter.resultField.setText(
						ConverterDialogFragment.formatValue(5, converter.convertFlow(Double.parseDouble(converter.inputField.getText().toString()),
							converter.fromSpinner.getSelectedItemPosition(), converter.toSpinner.getSelectedItemPosition())));
					break;
			}
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(converter.getActivity(), "Input value for conversion", Toast.LENGTH_SHORT).show();
		}
	}  // Closing method
}  // Closing class
