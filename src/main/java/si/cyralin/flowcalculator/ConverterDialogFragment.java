/*
 * Shows a dialog that converts a number between units of length, area, ratio, angle, velocity and
 * flow. onCreateDialog inflates the layout, fills the type spinner and registers this fragment as
 * its selection listener. onItemSelected then refills the from and to spinners with the matching
 * unit array. ConvertClickListener reads the spinner positions and calls one of the convert
 * methods. Unit indices are positions in the arrays below, so each array's order and its method's
 * switch cases must stay in step.
 */
package si.cyralin.flowcalculator;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ConverterDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener
{
	/**
	 * Index order is the contract with convertLength and, squared, with convertArea: 0 to 3
	 * metric, 4 yd, 5 ft, 6 in.
	 */
	private static final String[] lengthUnits =
		{
			"m",
			"dm",
			"cm",
			"mm",
			"yd",
			"ft",
			"in"
		};

	/**
	 * Same order as lengthUnits, so convertArea can reuse the same indices.
	 */
	private static final String[] areaUnits =
		{
			"m\u00B2",
			"dm\u00B2",
			"cm\u00B2",
			"mm\u00B2",
			"yd\u00B2",
			"ft\u00B2",
			"in\u00B2"
		};

	/**
	 * Indices for convertRatio: 0 percent, 1 m/m, 2 per mille, 3 ft/ft.
	 */
	private static final String[] ratioUnits =
		{
			"%",
			"m/m",
			"\u2030",
			"ft/ft"
		};

	/**
	 * Index 0 is a slope value and 1 an angle in degrees; convertAngle converts between them, and
	 * onItemSelected shows imageView only for this type.
	 */
	private static final String[] angleUnits =
		{
			"m",
			"\u03B8[\u00B0]"
		};

	private static final String[] velocityUnits =
		{
			"m/s",
			"ft/s"
		};

	private static final String[] flowUnits =
		{
			"m\u00B3/s",
			"l/s",
			"ft\u00B3/s"
		};

	/**
	 * Package-private, and ConvertClickListener reads them directly; all are null until
	 * onCreateDialog assigns them.
	 */
	EditText inputField, resultField;
	Spinner unitSpinner, fromSpinner, toSpinner;
	Button convertButton;
	/**
	 * Rebuilt on every type change; the spinners hold these adapters, so their item counts fix the
	 * range of from and to indices.
	 */
	ArrayAdapter fromAdapter, toAdapter;
	ImageView imageView;


	/**
	 * Converts along a 7 by 7 table chosen by nested switches on the from and to indices. Metric
	 * steps are powers of ten; imperial ones go through 0.9144 m per yard, with 3 ft and 36 in per
	 * yard. Indices outside 0 to 6 match no case and return 0.
	 */
	double convertLength(double input, int from, int to)
	{
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						result = input * 10;
						break;
					case 2:
						result = input * 100;
						break;
					case 3:
						result = input * 1000;
						break;
					case 4:
						// 1 m is 1.093613298 yd, 3.280839895 ft or 39.37007874 in; the dm, cm and
						// mm rows reuse these factors divided by 10, 100 or 1000.
						result = input * 1.093613298;
						break;
					case 5:
						result = input * 3.280839895;
						break;
					case 6:
						result = input * 39.37007874;
						break;
				}  // Closing from(0) tos
			break;
			case 1:
				switch (to)
				{
					case 0:
						result = input / 10;
						break;
					case 1:
						result = input;
						break;
					case 2:
						result = input * 10;
						break;
					case 3:
						result = input * 100;
						break;
					case 4:
						result = (input * 1.093613298) / 10;
						break;
					case 5:
						result = (input * 3.280839895) / 10;
						break;
					case 6:
						result = (input * 39.37007874) / 10;
						break;
				}  // Closing from(1) tos
			break;
			case 2:
				switch (to)
				{
					case 0:
						result = input / 100;
						break;
					case 1:
						result = input / 10;
						break;
					case 2:
						result = input;
						break;
					case 3:
						result = input * 10;
						break;
					case 4:
						result = (input * 1.093613298) / 100;
						break;
					case 5:
						result = (input * 3.280839895) / 100;
						break;
					case 6:
						result = (input * 39.37007874) / 100;
						break;
				}  // Closing from(2) tos
			break;
			case 3:
				switch (to)
				{
					case 0:
						result = input / 1000;
						break;
					case 1:
						result = input / 100;
						break;
					case 2:
						result = input / 10;
						break;
					case 3:
						result = input;
						break;
					case 4:
						result = (input * 1.093613298) / 1000;
						break;
					case 5:
						result = (input * 3.280839895) / 1000;
						break;
					case 6:
						result = (input * 39.37007874) / 1000;
						break;
				}  // Closing from(3) tos
			break;
			case 4:
				switch (to)
				{
					case 0:
						// 0.9144 m per yard is the base for every imperial to metric case; the ft
						// and in rows divide it by 3 or 36.
						result = input * 0.9144;
						break;
					case 1:
						result = (input * 0.9144) * 10;
						break;
					case 2:
						result = (input * 0.9144) * 100;
						break;
					case 3:
						result = (input * 0.9144) * 1000;
						break;
					case 4:
						result = input;
						break;
					case 5:
						result = input * 3;
						break;
					case 6:
						result = input * 36;
						break;
				}  // Closing from(4) tos
			break;
			case 5:
				switch (to)
				{
					case 0:
						// Example: 1 ft to m is 0.9144 / 3 = 0.3048, and to cm is 91.44 / 3 =
						// 30.48.
						result = (input * 0.9144) / 3;
						break;
					case 1:
						result = ((input * 0.9144) * 10) / 3;
						break;
					case 2:
						result = ((input * 0.9144) * 100) / 3;
						break;
					case 3:
						result = ((input * 0.9144) * 1000) / 3;
						break;
					case 4:
						result = input / 3;
						break;
					case 5:
						result = input;
						break;
					case 6:
						result = input * 12;
						break;
				}  // Closing from(5) tos
			break;
			case 6:
				switch (to)
				{
					case 0:
						// Example: 1 in to m is 0.9144 / 36 = 0.0254.
						result = (input * 0.9144) / 36;
						break;
					case 1:
						result = ((input * 0.9144) * 10) / 36;
						break;
					case 2:
						result = ((input * 0.9144) * 100) / 36;
						break;
					case 3:
						result = ((input * 0.9144) * 1000) / 36;
						break;
					case 4:
						result = input / 36;
						break;
					case 5:
						result = input / 12;
						break;
					case 6:
						result = input;
						break;
				}  // Closing from(6) tos
			break;
		} // Closing switch
		return result;
	}  // Closing method


	/**
	 * Uses the same unit indices and table shape as convertLength, squaring each linear factor
	 * with Math.pow(x, 2) because area scales with the square of length. Unmatched indices return
	 * 0.
	 */
	double convertArea(double input, int from, int to)
	{
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						result = input * Math.pow(10, 2);
						break;
					case 2:
						// Example: 1 m² to cm² is 1 * 100² = 10000.
						result = input * Math.pow(100, 2);
						break;
					case 3:
						result = input * Math.pow(1000, 2);
						break;
					case 4:
						result = input * Math.pow(1.093613298, 2);
						break;
					case 5:
						result = input * Math.pow(3.280839895, 2);
						break;
					case 6:
						result = input * Math.pow(39.37007874, 2);
						break;
				}  // Closing from(0) tos
			break;
			case 1:
				switch (to)
				{
					case 0:
						result = input / Math.pow(10, 2);
						break;
					case 1:
						result = input;
						break;
					case 2:
						result = input * Math.pow(10, 2);
						break;
					case 3:
						result = input * Math.pow(100, 2);
						break;
					case 4:
						result = input * Math.pow((1.093613298 / 10), 2);
						break;
					case 5:
						result = input * Math.pow((3.280839895 / 10), 2);
						break;
					case 6:
						result = input * Math.pow((39.37007874 / 10), 2);
						break;
				}  // Closing from(1) tos
			break;
			case 2:
				switch (to)
				{
					case 0:
						result = input / Math.pow(100, 2);
						break;
					case 1:
						result = input / Math.pow(10, 2);
						break;
					case 2:
						result = input;
						break;
					case 3:
						result = input * Math.pow(10, 2);
						break;
					case 4:
						result = input * Math.pow((1.093613298 / 100), 2);
						break;
					case 5:
						result = input * Math.pow((3.280839895 / 100), 2);
						break;
					case 6:
						result = input * Math.pow((39.37007874 / 100), 2);
						break;
				}  // Closing from(2) tos
			break;
			case 3:
				switch (to)
				{
					case 0:
						result = input / Math.pow(1000, 2);
						break;
					case 1:
						result = input / Math.pow(100, 2);
						break;
					case 2:
						result = input / Math.pow(10, 2);
						break;
					case 3:
						result = input;
						break;
					case 4:
						// Each mm² factor is the matching per-metre factor scaled down by 1000
						// before squaring, so (1.093613298 / 1000)² gives square yards per square
						// millimetre.
						result = input * Math.pow(0.001093613298, 2);
						break;
					case 5:
						result = input * Math.pow(0.003280839895, 2);
						break;
					case 6:
						result = input * Math.pow(0.039370078739999995, 2);
						break;
				}  // Closing from(3) tos
			break;
			case 4:
				switch (to)
				{
					case 0:
						result = input * Math.pow(0.9144, 2);
						break;
					case 1:
						result = input * Math.pow(9.144, 2);
						break;
					case 2:
						result = input * Math.pow(91.44, 2);
						break;
					case 3:
						result = input * Math.pow(914.4, 2);
						break;
					case 4:
						result = input;
						break;
					case 5:
						result = input * Math.pow(3, 2);
						break;
					case 6:
						result = input * Math.pow(36, 2);
						break;
				}  // Closing from(4) tos
			break;
			case 5:
				switch (to)
				{
					case 0:
						// Example: 10 ft² to m² is 10 * 0.3048² = 0.9290304.
						result = input * Math.pow(0.3048, 2);
						break;
					case 1:
						result = input * Math.pow(3.048, 2);
						break;
					case 2:
						result = input * Math.pow(30.48, 2);
						break;
					case 3:
						result = input * Math.pow(304.8, 2);
						break;
					case 4:
						// Dividing by 3² turns square feet into square yards: 9 ft² gives 1 yd².
						result = input / Math.pow(3, 2);
						break;
					case 5:
						result = input;
						break;
					case 6:
						result = input * Math.pow(12, 2);
						break;
				}  // Closing from(5) tos
			break;
			case 6:
				switch (to)
				{
					case 0:
						result = input * Math.pow(0.0254, 2);
						break;
					case 1:
						result = input * Math.pow(0.254, 2);
						break;
					case 2:
						result = input * Math.pow(2.54, 2);
						break;
					case 3:
						result = input * Math.pow(25.4, 2);
						break;
					case 4:
						result = input / Math.pow(36, 2);
						break;
					case 5:
						result = input / Math.pow(12, 2);
						break;
					case 6:
						result = input;
						break;
				}    // Closing from(6) tos
			break;
		} // Closing switch
		return result;
	}  // Closing method


	/**
	 * Converts between the four ratio units. 1 m/m equals 100 percent or 1000 per mille, and m/m
	 * and ft/ft are given the same value since both are ratios of like lengths. Unmatched indices
	 * return 0.
	 */
	final double convertRatio(double input, int from, int to)
	{
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						result = input / 100;
						break;
					case 2:
						// Example: 5 % becomes 50 per mille, since one percent is ten per mille.
						result = input * 10;
						break;
					case 3:
						// Percent to ft/ft uses the same factor as percent to m/m: 5 % gives 0.05.
						result = input / 100;
						break;
				}  // Closing from(0) tos
			break;
			case 1:
				switch (to)
				{
					case 0:
						result = input * 100;
						break;
					case 1:
						result = input;
						break;
					case 2:
						result = input * 1000;
						break;
					case 3:
						result = input;
						break;
				}  // Closing from(1) tos
			break;
			case 2:
				switch (to)
				{
					case 0:
						result = input / 10;
						break;
					case 1:
						result = input / 1000;
						break;
					case 2:
						result = input;
						break;
					case 3:
						result = input / 1000;
						break;
				}  // Closing from(2) tos
			break;
			case 3:
				switch (to)
				{
					case 0:
						result = input * 100;
						break;
					case 1:
						result = input;
						break;
					case 2:
						result = input * 1000;
						break;
					case 3:
						result = input;
						break;
				}  // Closing from(3) tos
			break;
		} // Closing switch
		return result;
	}  // Closing method


	/**
	 * Converts a slope value m to degrees as atan(1 / m), and degrees back to m as 1 / tan of the
	 * angle; the two cases undo each other. Unmatched indices return 0.
	 */
	final double convertAngle(double input, int from, int to)
	{
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						// Example: m = 1 gives atan(1) = 45 degrees, and m = 2 about 26.565
						// degrees. An input of 0 makes 1 / input positive infinity, whose
						// arctangent gives 90 degrees.
						result = Math.toDegrees(Math.atan(1 / input));
						break;
				}  // Closing from(0)
			break;
			case 1:
				switch (to)
				{
					case 0:
						// Example: 45 degrees gives 1 / tan(pi/4), about 1.0. 0 degrees makes tan
						// return 0, so the result is positive infinity.
						result = 1 / Math.tan(Math.toRadians(input));
						break;
					case 1:
						result = input;
						break;
				}  // Closing from(1)
			break;
		} // Closing switch
		return result;
	}  // Closing method


	/**
	 * Converts between m/s and ft/s with 3.280839895 ft per metre; for example, 10 m/s gives
	 * 32.80839895 ft/s. Unmatched indices return 0.
	 */
	final double convertVelocity(double input, int from, int to)
	{
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						result = input * 3.280839895;
						break;
				}  // Closing from(0)
			break;
			case 1:
				switch (to)
				{
					case 0:
						result = input / 3.280839895;
						break;
					case 1:
						result = input;
						break;
				}  // Closing from(1)
			break;
		} // Closing switch
		return result;
	}  // Closing method


	/**
	 * Index 0 is m³/s, 1 is l/s, 2 is ft³/s. 1 m³/s = 1000 l/s = 35.3146667215 ft³/s, so 1 l/s is
	 * about 0.03531 ft³/s.
	 */
	final double convertFlow(double input, int from, int to)
	{
		// Stays 0 when an index matches no case, like the other convert methods.
		double result = 0;

		switch (from)
		{
			case 0:
				switch (to)
				{
					case 0:
						result = input;
						break;
					case 1:
						result = input * 1000;
						break;
					case 2:
						result = input * 35.3146667215;
						break;
				}  // Closing from(0)
			break;
			case 1:
				switch (to)
				{
					case 0:
						result = input / 1000;
						break;
					case 1:
						result = input;
						break;
					case 2:
						result = (input * 35.3146667215) / 1000;
						break;
				}  // Closing from(1)
			break;
			case 2:
				switch (to)
				{
					case 0:
						result = input / 35.3146667215;
						break;
					case 1:
						// Example: 1 ft³/s to l/s is 1000 / 35.3146667215, about 28.3168.
						result = (input / 35.3146667215) * 1000;
						break;
					case 2:
						result = input;
						break;
				}  // Closing from(2)
			break;
		} // Closing switch
		return result;
	}  // Closing method


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog converterDialog = super.onCreateDialog(savedInstanceState);
		// Must run before setContentView, because window features can only be requested before
		// content is added.
		converterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		converterDialog.setContentView(R.layout.dialog_converter);
		// A transparent window background leaves only the layout's own drawing visible around the
		// dialog content.
		converterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		inputField = (EditText) converterDialog.findViewById(R.id.editText1);
		resultField = (EditText) converterDialog.findViewById(R.id.editText2);

		// Set spinner to select which type of conversion you want - length, area, ratio, angle, velocity, flow etc..
		unitSpinner = (Spinner) converterDialog.findViewById(R.id.spinnerSelect);
		// Type changes go to onItemSelected, which refills both unit spinners.
		unitSpinner.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.converterDialog, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(adapter);

		// Image view for angle selection to show image
		imageView = (ImageView) converterDialog.findViewById(R.id.imageView1);

		// Index 0 is the length type, matching unitSpinner's initial position 0, so the unit
		// spinners start with lengthUnits.
		int defaultIndex = 0;
		// For each conversion there are 2 spinners one is "from" and second is "to"
		fromSpinner = (Spinner) converterDialog.findViewById(R.id.spinner1);
		// fromSpinner must be assigned first, because setFromUnits calls setAdapter on it.
		setFromUnits(defaultIndex);

		toSpinner = (Spinner) converterDialog.findViewById(R.id.spinner2);
		// The default target for length is index 5, so a fresh dialog converts from m to ft.
		setToUnits(defaultIndex);

		convertButton = (Button) converterDialog.findViewById(R.id.button1);
		// The listener gets this fragment and reads its view fields on each button press.
		convertButton.setOnClickListener(new ConvertClickListener(this));

		return converterDialog;
	}


	/**
	 * Installs a fresh adapter for the type's units on fromSpinner, which therefore starts at
	 * position 0, the first unit of that type. Only indices 0 to 5 choose a unit array.
	 */
	private void setFromUnits(int index)
	{
		if (index == 0)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lengthUnits);
		else if (index == 1)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaUnits);
		else if (index == 2)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ratioUnits);
		else if (index == 3)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, angleUnits);
		else if (index == 4)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, velocityUnits);
		else if (index == 5)
			fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, flowUnits);
		fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromSpinner.setAdapter(fromAdapter);
	}  // Closing method


	/**
	 * Works like setFromUnits, but also selects a default target unit per type: ft or ft² for
	 * length and area, m/m for ratio, degrees for angle, ft/s for velocity and ft³/s for flow. An
	 * index outside 0 to 5 changes nothing.
	 */
	private void setToUnits(int index)
	{
		if (index == 0)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lengthUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(5);
		}
		else if (index == 1)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(5);
		}
		else if (index == 2)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ratioUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(1);
		}
		else if (index == 3)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, angleUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(1);
		}
		else if (index == 4)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, velocityUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(1);
		}
		else if (index == 5)
		{
			toAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, flowUnits);
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toSpinner.setAdapter(toAdapter);
			toSpinner.setSelection(2);
		}
	}  // Closing method


	/**
	 * Returns valueToFormat as text with exactly decimalDigits digits after a '.' separator and at
	 * least one integer digit, using DecimalFormat's default half-even rounding. decimalDigits
	 * must be 0 to 5, as only those values choose a pattern. Example: formatValue(5, 6.56167979)
	 * gives "6.56168", and formatValue(2, 0.125) gives "0.12".
	 */
	public static String formatValue(int decimalDigits, double valueToFormat)
	{
		DecimalFormat myFormatter = null;

		// Pick the pattern for the requested number of decimal digits
		if (decimalDigits == 0)
			myFormatter = new DecimalFormat("0");
		else if (decimalDigits == 1)
			myFormatter = new DecimalFormat("0.0");
		else if (decimalDigits == 2)
			myFormatter = new DecimalFormat("0.00");
		else if (decimalDigits == 3)
			myFormatter = new DecimalFormat("0.000");
		else if (decimalDigits == 4)
			myFormatter = new DecimalFormat("0.0000");
		else if (decimalDigits == 5)
			myFormatter = new DecimalFormat("0.00000");

		// Set decimal separator as "."
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		// Only the separator is changed; the other symbols come from the default locale, so a
		// locale whose separator is a comma still prints '.'.
		otherSymbols.setDecimalSeparator('.');
		myFormatter.setDecimalFormatSymbols(otherSymbols);

		return myFormatter.format(valueToFormat);          // Format the result
	}


	/**
	 * position is a type index 0 to 5 and is passed straight to setFromUnits and setToUnits.
	 * Position 3, the angle type, also shows imageView; other positions hide it if it is visible.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (position == 3)
		{
			imageView.setVisibility(View.VISIBLE);
			setFromUnits(position);
			setToUnits(position);
		}
		else
		{
			// Hiding with GONE also frees the image's space in the layout.
			if (imageView.getVisibility() == View.VISIBLE)
				imageView.setVisibility(View.GONE);
			setFromUnits(position);
			setToUnits(position);
		}
	}  // Closing on ItemSelected method


	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{}
}  // Closing class
