/*
 * Computes flow in a partly full circular pipe with Manning's equation, solving for whichever of
 * slope, roughness, velocity, discharge or depth the chosen mode leaves open. The spinner sets the
 * mode through onItemSelected, which stores it in selection, recolors and enables the four input
 * fields of that mode, and empties every field. show() later passes selection to calculate.
 * calculate parses the text fields, checks depth against the diameter and writes each result back
 * through formatValue. Its static helpers all build on centralAngle. onResume and select choose
 * metric or imperial labels and unitFactor, and calculate applies that factor to every Manning
 * term.
 */
package si.cyralin.flowcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ManningTabFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PanelCallback, NavigationCallback {

    ScrollView scrollView;
    Spinner modeSpinner;
    /**
     * Spinner position 0 to 5. onItemSelected writes it, show passes it to calculate, and
     * isRadiusValid reads it to exempt mode 5, where depth is an output rather than an input.
     */
    private int selection;
    /**
     * The ten main value fields. Which of them the user may type into depends on the mode set by
     * applyModeLayout, and calculate overwrites the others with results.
     */
    EditText slopeValue, manningValue, degreeValue, depthValue, radiusValue, topWidthValue, areaValue, perimeterValue, velocityValue, dischargeValue;
    TextView degreeLabel;
    TextView slopeUnits, depthUnits, radiusUnits, topWidthUnits, areaUnits, perimeterUnits, velocityUnits, dischargeUnits, degreeUnits;
    /**
     * Backgrounds that applyModeLayout colors per mode, so the user can tell input rows from
     * result rows.
     */
    TableLayout slopeLayout, manningLayout, degreeLayout, depthLayout, radiusLayout, topWidthLayout, areaLayout, perimeterLayout, velocityLayout, dischargeLayout;
    RelativeLayout dropdownLayout, dropdownImageLayout;
    ImageView dropIcon, dropImage;
    /**
     * Rows for the second depth solution of mode 5. They are made visible only when solveDepths
     * reports two depths, and setRowVisibility(0) hides them on every mode change, show and hide.
     */
    TableRow degreesRow, depthRow, topWidthRow, areaRow, perimeterRow, velocityRow;
    /**
     * Second-solution value fields. calculate disables them before filling them, so they are
     * read-only.
     */
    EditText altDegreeValue, altDepthValue, altTopWidthValue, altAreaValue, altPerimeterValue, altVelocityValue;
    TextView altDegreeUnits, altDepthUnits, altTopWidthUnits, altAreaUnits, altPerimeterUnits, altVelocityUnits;
    /**
     * Coefficient in the numerator of each Manning formula: 1 for metric and 1.486 for imperial
     * units. It keeps the Java default 0.0 until onResume or select assigns it.
     */
    double unitFactor;
    SharedPreferences preferences;

    /**
     * Sets the main unit labels: tag 0 gives metric and tag 1 gives imperial, and any other tag
     * changes nothing. degreeUnits is set once in onCreateView, and the second-solution labels
     * belong to applyUnitLabels.
     */
    private void applyTabUnitLabels(int unitTag) {
        switch (unitTag) {
            case 0:
                slopeUnits.setText("m/m");
                depthUnits.setText("m");
                radiusUnits.setText("m");
                topWidthUnits.setText("m");
                // Adding the superscript char to a String yields the String "m²"; the same pattern
                // builds the cubic discharge unit.
                areaUnits.setText("m" + '\u00B2');
                perimeterUnits.setText("m");
                velocityUnits.setText("m/s");
                dischargeUnits.setText("m" + '\u00B3' + "/s");
                break;
            case 1:
                slopeUnits.setText("ft/ft");
                depthUnits.setText("ft");
                radiusUnits.setText("ft");
                topWidthUnits.setText("ft");
                areaUnits.setText("ft" + '\u00B2');
                perimeterUnits.setText("ft");
                velocityUnits.setText("ft/s");
                dischargeUnits.setText("ft" + '\u00B3' + "/s");
        }
    }

    /**
     * Sets the labels of the six second-solution rows. The degree label is the same in both
     * branches, and only the length, area and velocity units switch.
     */
    private void applyUnitLabels(boolean isImperial) {
        if (isImperial) {
            // The empty string turns the char into a String. A bare char would widen to int and
            // select TextView.setText(int), which treats its argument as a resource id.
            altDegreeUnits.setText('\u00B0' + "");
            altDepthUnits.setText("ft");
            altTopWidthUnits.setText("ft");
            altAreaUnits.setText("ft" + '\u00B2');
            altPerimeterUnits.setText("ft");
            altVelocityUnits.setText("ft/s");
        } else {
            altDegreeUnits.setText('\u00B0' + "");
            altDepthUnits.setText("m");
            altTopWidthUnits.setText("m");
            altAreaUnits.setText("m" + '\u00B2');
            altPerimeterUnits.setText("m");
            altVelocityUnits.setText("m/s");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment returns the view and the
        // framework attaches it.
        final View rootView = inflater.inflate(R.layout.fragment_stiri_dropdown, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView4);

        modeSpinner = (Spinner) rootView.findViewById(R.id.spinnerSelection4);
        // The listener is in place before the adapter is set, so the spinner's report of its
        // initial position 0 reaches onItemSelected and applies the mode 0 layout.
        modeSpinner.setOnItemSelectedListener(this);
        // The spinner items come from the tabFourSpinner array. Their positions 0 to 5 must match
        // the cases of onItemSelected, applyModeLayout and calculate.
        ArrayAdapter<CharSequence> fourthTabAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.tabFourSpinner, android.R.layout.simple_spinner_item);
        fourthTabAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(fourthTabAdapter);

        degreeLabel = (TextView) rootView.findViewById(R.id.degreeText4);
        // The label shows the Greek theta, the symbol for the central angle that
        // centralAngleDegrees fills in.
        degreeLabel.setText(" (" + '\u03B8' + "): ");

        slopeUnits = (TextView) rootView.findViewById(R.id.slopeUnits4);
        depthUnits = (TextView) rootView.findViewById(R.id.depthUnits4);
        radiusUnits = (TextView) rootView.findViewById(R.id.radiusUnits4);
        topWidthUnits = (TextView) rootView.findViewById(R.id.topWidthUnits4);
        areaUnits = (TextView) rootView.findViewById(R.id.areaUnits4);
        perimeterUnits = (TextView) rootView.findViewById(R.id.perimeterUnits4);
        velocityUnits = (TextView) rootView.findViewById(R.id.velocityUnits4);
        dischargeUnits = (TextView) rootView.findViewById(R.id.dischargeUnits4);

        degreeUnits = (TextView) rootView.findViewById(R.id.degreeUnits4);
        degreeUnits.setText('\u00B0' + "");


        slopeLayout = (TableLayout) rootView.findViewById(R.id.slopeLayout4);
        manningLayout = (TableLayout) rootView.findViewById(R.id.manningLayout4);
        degreeLayout = (TableLayout) rootView.findViewById(R.id.degreeLayout4);
        depthLayout = (TableLayout) rootView.findViewById(R.id.depthLayout4);
        radiusLayout = (TableLayout) rootView.findViewById(R.id.radiusLayout4);
        topWidthLayout = (TableLayout) rootView.findViewById(R.id.topWidthLayout4);
        areaLayout = (TableLayout) rootView.findViewById(R.id.areaLayout4);
        perimeterLayout = (TableLayout) rootView.findViewById(R.id.perimeterLayout4);
        velocityLayout = (TableLayout) rootView.findViewById(R.id.velocityLayout4);
        dischargeLayout = (TableLayout) rootView.findViewById(R.id.dischargeLayout4);


        slopeValue = (EditText) rootView.findViewById(R.id.slopeValue4);
        manningValue = (EditText) rootView.findViewById(R.id.manningValue4);
        degreeValue = (EditText) rootView.findViewById(R.id.degreeValue4);
        depthValue = (EditText) rootView.findViewById(R.id.depthValue4);
        radiusValue = (EditText) rootView.findViewById(R.id.radiusValue4);
        topWidthValue = (EditText) rootView.findViewById(R.id.topWidthValue4);
        areaValue = (EditText) rootView.findViewById(R.id.areaValue4);
        perimeterValue = (EditText) rootView.findViewById(R.id.perimeterValue4);
        velocityValue = (EditText) rootView.findViewById(R.id.velocityValue4);
        dischargeValue = (EditText) rootView.findViewById(R.id.dischargeValue4);


        dropdownLayout = (RelativeLayout) rootView.findViewById(R.id.dropdown4);
        // Only the dropdown header is wired to onClick, which dispatches on the view id.
        dropdownLayout.setOnClickListener(this);

        dropIcon = (ImageView) rootView.findViewById(R.id.iconDrop4);
        dropImage = (ImageView) rootView.findViewById(R.id.imageDrop4);
        // The panel below the header that onClick shows and hides, with dropIcon switching between
        // expand and collapse.
        dropdownImageLayout = (RelativeLayout)rootView.findViewById(R.id.dropdownImage4);

        // These rows, and the fields and labels below, come from the layout with GONE or VISIBLE
        // state; setRowVisibility changes them only after this point.
        degreesRow = (TableRow)rootView.findViewById(R.id.degrees2);
        depthRow = (TableRow)rootView.findViewById(R.id.depth2);
        topWidthRow = (TableRow)rootView.findViewById(R.id.topWidth2);
        areaRow = (TableRow)rootView.findViewById(R.id.area2);
        perimeterRow = (TableRow)rootView.findViewById(R.id.perimeter2);
        velocityRow = (TableRow)rootView.findViewById(R.id.velocity2);

        altDegreeValue = (EditText)rootView.findViewById(R.id.degreeValue42);
        altDepthValue = (EditText)rootView.findViewById(R.id.depthValue42);
        altTopWidthValue = (EditText)rootView.findViewById(R.id.topWidthValue42);
        altAreaValue = (EditText)rootView.findViewById(R.id.areaValue42);
        altPerimeterValue = (EditText)rootView.findViewById(R.id.perimeterValue42);
        altVelocityValue = (EditText)rootView.findViewById(R.id.velocityValue42);

        altDegreeUnits = (TextView)rootView.findViewById(R.id.degreeUnits42);
        altDepthUnits = (TextView)rootView.findViewById(R.id.depthUnits42);
        altTopWidthUnits = (TextView)rootView.findViewById(R.id.topWidthUnits42);
        altAreaUnits = (TextView)rootView.findViewById(R.id.areaUnits42);
        altPerimeterUnits = (TextView)rootView.findViewById(R.id.perimeterUnits42);
        altVelocityUnits = (TextView)rootView.findViewById(R.id.velocityUnits42);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the activity's private preferences on every resume, so a unit change stored while
        // the fragment was paused takes effect. This method only reads the "unitsFour" flag and
        // never writes it.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        if (preferences.getBoolean("unitsFour", false)) {
            applyTabUnitLabels(1);
            // Imperial mode: ft labels and the 1.486 coefficient. The second-solution labels are
            // not touched here; calculate refreshes them from the same flag before showing those
            // rows.
            unitFactor = 1.486;
        } else {
            applyTabUnitLabels(0);
            unitFactor = 1;
        }
    }

    @Override
    public void select(int units) {
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        switch (units) {
            case 0:
                applyTabUnitLabels(0);
                applyUnitLabels(false);
                unitFactor = 1.0;
                break;
            case 1:
                applyTabUnitLabels(1);
                applyUnitLabels(true);
                unitFactor = 1.486;
                break;
        }
    }

    @Override
    public void show() {
        // Hides the second-solution rows, then recomputes the current mode from whatever the
        // fields hold. Text that is no number, such as a lone "-" or ".", gets the input-error
        // toast.
        setRowVisibility(0);
        try {
            calculate(getSelection());
        } catch (NumberFormatException e) {
            showShortToast(getResources().getString(R.string.inputerror));
        }
    }

    @Override
    public void hide() {
        // Hides the second-solution rows and empties the ten main fields. The mode and its input
        // colors stay, so the same four inputs are expected next time.
        setRowVisibility(0);
        clearInputs();
    }

    /**
     * Argument 0 hides all six second-solution rows and 1 shows them; any other value does
     * nothing. Each row is changed only when it is currently in the opposite state, so a row set
     * to INVISIBLE is left alone.
     */
    private void setRowVisibility(int i) {
        switch (i) {
            case 0:
                if (degreesRow.getVisibility() == View.VISIBLE) {
                    degreesRow.setVisibility(View.GONE);
                }
                if (depthRow.getVisibility() == View.VISIBLE) {
                    depthRow.setVisibility(View.GONE);
                }
                if (topWidthRow.getVisibility() == View.VISIBLE) {
                    topWidthRow.setVisibility(View.GONE);
                }
                if (areaRow.getVisibility() == View.VISIBLE) {
                    areaRow.setVisibility(View.GONE);
                }
                if (perimeterRow.getVisibility() == View.VISIBLE) {
                    perimeterRow.setVisibility(View.GONE);
                }
                if (velocityRow.getVisibility() == View.VISIBLE) {
                    velocityRow.setVisibility(View.GONE);
                }
                break;

            case 1:
                if (degreesRow.getVisibility() == View.GONE) {
                    degreesRow.setVisibility(View.VISIBLE);
                }
                if (depthRow.getVisibility() == View.GONE) {
                    depthRow.setVisibility(View.VISIBLE);
                }
                if (topWidthRow.getVisibility() == View.GONE) {
                    topWidthRow.setVisibility(View.VISIBLE);
                }
                if (areaRow.getVisibility() == View.GONE) {
                    areaRow.setVisibility(View.VISIBLE);
                }
                if (perimeterRow.getVisibility() == View.GONE) {
                    perimeterRow.setVisibility(View.VISIBLE);
                }
                if (velocityRow.getVisibility() == View.GONE) {
                    velocityRow.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Handles only the dropdown header. Clicks on any other id fall through without effect.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dropdown4:
                // Toggles the panel between VISIBLE and GONE and swaps the icon to match. An
                // INVISIBLE panel matches neither case and stays as it is.
                switch (dropdownImageLayout.getVisibility()) {
                    case View.VISIBLE:
                        dropIcon.setImageResource(R.drawable.ic_action_expand);
                        dropdownImageLayout.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        dropIcon.setImageResource(R.drawable.ic_action_collapse);
                        dropdownImageLayout.setVisibility(View.VISIBLE);
                        // The scroll task is queued on the scroll view's thread rather than run
                        // inside the click, so it runs after this visibility change has been
                        // applied to the panel.
                        scrollView.post(new ManningTabScrollTask(this));
                }
        }
    }

    /**
     * Every position from 0 to 5 stores the mode and rebuilds the layout the same way. Any other
     * position only hides the second-solution rows and keeps the previous mode.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long l) {
        // Hidden first, so second-solution values from an earlier mode 5 run never stay on screen
        // under a new mode.
        setRowVisibility(0);
        switch (selected) {
            case 0:
                setSelection(selected);
                applyModeLayout(selected);
                break;
            case 1:
                setSelection(selected);
                applyModeLayout(selected);
                break;
            case 2:
                setSelection(selected);
                applyModeLayout(selected);
                break;
            case 3:
                setSelection(selected);
                applyModeLayout(selected);
                break;
            case 4:
                setSelection(selected);
                applyModeLayout(selected);
                break;
            case 5:
                setSelection(selected);
                applyModeLayout(selected);
                break;
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public int getSelection() {
        // Current mode. calculate and isRadiusValid both branch on it.
        return selection;
    }

    public void setSelection(int i) {
        selection = i;
    }

    /**
     * Colors each input row red (245, 101, 69) and enables it, and colors each output row green
     * (187, 229, 53) and disables it. Every mode has exactly four inputs, and they match the
     * non-empty checks in calculate. Angle, top width, area and perimeter are outputs in all six
     * modes. Every case ends with clearInputs, so switching modes discards all values.
     */
    public void applyModeLayout(int i) {
        switch (i) {
            // Mode 0: slope, roughness, depth and radius are given, and velocity and discharge are
            // computed.
            case 0:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));

                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(true);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(false);

                clearInputs();
                break;
            // Mode 1: roughness, depth, radius and velocity are given, and slope and discharge are
            // computed.
            case 1:
                slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));

                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(true);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);

                clearInputs();
                break;
            // Mode 2: roughness, depth, radius and discharge are given, and slope and velocity are
            // computed.
            case 2:
                slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));

                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(true);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);

                clearInputs();
                break;
            // Mode 3: slope, depth, radius and velocity are given, and roughness and discharge are
            // computed.
            case 3:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));

                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(true);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);

                clearInputs();
                break;
            // Mode 4: slope, depth, radius and discharge are given, and roughness and velocity are
            // computed.
            case 4:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));

                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(true);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);

                clearInputs();
                break;
            // Mode 5: slope, roughness, radius and discharge are given, and depth is solved along
            // with everything that follows from it.
            case 5:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                degreeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                depthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                radiusLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));

                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                degreeValue.setEnabled(false);
                depthValue.setEnabled(false);
                radiusValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);

                clearInputs();
                break;
        }
    }

    /**
     * Fills the output fields of mode i from the four input fields. Each output re-parses the
     * inputs it needs. Within a branch, earlier lines write only to output fields, so every parse
     * sees the same input text. Modes outside 0 to 5 do nothing. Decimal places: 0 for the angle,
     * 2 for geometry, 3 for velocity, discharge and depth, 4 for roughness and 5 for slope.
     */
    public void calculate(int i) {
        switch (i) {
            case 0:
                // All four mode 0 inputs must be non-empty. Text that is not a number, such as
                // "-", still reaches Double.parseDouble and throws NumberFormatException, which
                // show turns into the same toast.
                if (!(slopeValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || depthValue.getText().toString().equals(""))) {
                    // isRadiusValid shows its own toast. The break leaves every output field as it
                    // was.
                    if (!isRadiusValid(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())))
                        break;
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    // Example in metric: slope 0.001, roughness 0.013, depth 1 and radius 1 give a
                    // hydraulic radius of 0.5 and a velocity of 1/0.013 · 0.63 · 0.0316 ≈ 1.532.
                    // The next line multiplies by the area 1.571 to get about 2.407.
                    velocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    dischargeValue.setText(formatValue(3, manningDischarge(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    break;

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }

            case 1:
                // Mode 1 needs velocity instead of slope, and slope becomes an output.
                if (!(manningValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || velocityValue.getText().toString().equals(""))) {
                    if (!isRadiusValid(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())))
                        break;
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    slopeValue.setText(formatValue(5, manningSlope(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    // Discharge recomputes the slope at full precision instead of reading
                    // slopeValue, which holds only 5 decimals.
                    dischargeValue.setText(formatValue(3, manningDischarge(manningSlope(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    break;

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }

            case 2:
                if (!(manningValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || dischargeValue.getText().toString().equals(""))) {
                    if (!isRadiusValid(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())))
                        break;
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    slopeValue.setText(formatValue(5, slopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    // Velocity likewise recomputes the slope from discharge rather than re-reading
                    // the rounded slope field.
                    velocityValue.setText(formatValue(3, manningVelocity(slopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    break;

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }

            case 3:
                if (!(slopeValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || velocityValue.getText().toString().equals(""))) {
                    if (!isRadiusValid(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())))
                        break;
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    manningValue.setText(formatValue(4, manningRoughness(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    // Discharge uses the unrounded roughness from manningRoughness, not the
                    // 4-decimal text just written to manningValue.
                    dischargeValue.setText(formatValue(3, manningDischarge(Double.parseDouble(slopeValue.getText().toString()), manningRoughness(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    break;

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }

            case 4:
                if (!(slopeValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || dischargeValue.getText().toString().equals(""))) {
                    if (!isRadiusValid(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())))
                        break;
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                    manningValue.setText(formatValue(4, roughnessFromDischarge(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    // Velocity uses the unrounded roughness from roughnessFromDischarge.
                    velocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), roughnessFromDischarge(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor), Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                    break;

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }

            case 5:
                if (!(slopeValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || radiusValue.getText().toString().equals("") || dischargeValue.getText().toString().equals(""))) {
                    // No depth is given in mode 5, so isRadiusValid is not called here; depth
                    // comes from solveDepths below.
                    final double discharge = Double.parseDouble(dischargeValue.getText().toString());
                    // The product 1.876 · radius is a depth, not a discharge: it is passed as the
                    // depth argument at the next line. For radius 1 it is 1.876, which is below
                    // the diameter of 2.
                    final double dischargeFull = 2 * .938 * Double.parseDouble(radiusValue.getText().toString());
                    // The discharge the pipe carries at that depth. A target above it is rejected
                    // at the second branch below.
                    final double maxDischarge = manningDischarge(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), dischargeFull, Double.parseDouble(radiusValue.getText().toString()), unitFactor);

                    // Rounds the first solved depth and the depth from the line above to 3
                    // decimals through formatValue and compares the parsed results. This works
                    // because formatValue always writes '.' as the decimal separator. When they
                    // match, the outputs are filled from that single depth.
                    if (Double.parseDouble(formatValue (3, solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1])) == Double.parseDouble(formatValue (3, dischargeFull))) {
                        // Each of these lines reruns solveDepths with identical inputs and takes
                        // element 1. Every rerun repeats the full stepping loop, and all of them
                        // yield the same depth.
                        topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1])));
                        degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1])));
                        areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1])));
                        perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1])));
                        depthValue.setText(formatValue(3, solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1]));
                        velocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor)[1], Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                        break;
                    }

                    else if (discharge > maxDischarge) {
                        showLongToast(getResources().getString(R.string.dischargeerror));
                        break;
                    }
                    else {
                        // Solved once here. Element 0 is the solution count, which solveDepths
                        // sets to 1 or 2, element 1 is the first depth, and element 2 is the
                        // second depth.
                        final double[] array = solveDepths(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(radiusValue.getText().toString()), unitFactor);
                        switch ((int) array[0]) {
                            case 1:
                                // One solution: the main rows are filled from element 1, and the
                                // second-solution rows stay hidden.
                                topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                depthValue.setText(formatValue(3, array[1]));
                                velocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), array[1], Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                                break;

                            case 2:
                                // Second-solution rows are shown only here. Every mode change,
                                // show and hide hide them again.
                                setRowVisibility(1);
                                // onResume() sets only the main unit labels, so the second-solution
                                // labels are refreshed from the same "unitsFour" flag before the
                                // rows appear.
                                preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                                applyUnitLabels(preferences.getBoolean("unitsFour", false));

                                // Two solutions: the main rows get the first depth (element 1) and
                                // the second-solution rows get the second depth (element 2).
                                showLongToast(getResources().getString(R.string.twoSolutions));
                                topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                degreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                areaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                perimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), array[1])));
                                depthValue.setText(formatValue(3, array[1]));
                                velocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), array[1], Double.parseDouble(radiusValue.getText().toString()), unitFactor)));

                                altDegreeValue.setEnabled(false);
                                altDepthValue.setEnabled(false);
                                altTopWidthValue.setEnabled(false);
                                altAreaValue.setEnabled(false);
                                altPerimeterValue.setEnabled(false);
                                altVelocityValue.setEnabled(false);

                                // The second-solution values use the same helpers and decimal
                                // places as the main rows, applied to array[2].
                                altDegreeValue.setText(formatValue(0, centralAngleDegrees(Double.parseDouble(radiusValue.getText().toString()), array[2])));
                                altDepthValue.setText(formatValue(3, array[2]));
                                altTopWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(radiusValue.getText().toString()), array[2])));
                                altAreaValue.setText(formatValue(2, segmentArea(Double.parseDouble(radiusValue.getText().toString()), array[2])));
                                altPerimeterValue.setText(formatValue(2, arcLength(Double.parseDouble(radiusValue.getText().toString()), array[2])));
                                altVelocityValue.setText(formatValue(3, manningVelocity(Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), array[2], Double.parseDouble(radiusValue.getText().toString()), unitFactor)));
                        }
                        break;
                    }

                } else {
                    showShortToast(getResources().getString(R.string.inputerror));
                    break;
                }
        }
    }

    /**
     * Shows its own error toast, so callers only stop on false.
     */
    public boolean isRadiusValid(double radius, double depth) {
        boolean valid = true;
        // Mode 5 is exempt because depth is an output there. Otherwise the depth must not exceed
        // the diameter. Example: radius 0.5 and depth 1.2 give 1.2 > 1.0, so the toast appears and
        // the method returns false. Depth exactly equal to the diameter passes.
        if (getSelection() != 5 && depth > 2 * radius) {
            Toast.makeText(getActivity(), R.string.radiuserror, Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Empties only the ten main fields. The second-solution fields keep their text and are hidden
     * by setRowVisibility(0) instead.
     */
    public void clearInputs() {
        slopeValue.setText("");
        manningValue.setText("");
        degreeValue.setText("");
        depthValue.setText("");
        radiusValue.setText("");
        topWidthValue.setText("");
        areaValue.setText("");
        perimeterValue.setText("");
        velocityValue.setText("");
        dischargeValue.setText("");
    }

    /**
     * Manning velocity V = k/n · R^(2/3) · S^(1/2), where R is the hydraulic radius segmentArea /
     * arcLength and k is unitFactor. Roughness 0 gives Infinity. Depth 0 makes R equal to 0/0, so
     * the result is NaN.
     */
    private static double manningVelocity(double slope, double roughness, double depth, double radius, double unitFactor) {
        return unitFactor / roughness * Math.pow(segmentArea(radius, depth) / arcLength(radius, depth), 2.0 / 3) * Math.pow(slope, 0.5);
    }

    /**
     * Discharge is the velocity formula multiplied once more by the flow area, Q = V · A. Example:
     * radius 1 and depth 1 give A ≈ 1.571.
     */
    private static double manningDischarge(double slope, double roughness, double depth, double radius, double unitFactor) {
        return unitFactor / roughness * Math.pow(segmentArea(radius, depth) / arcLength(radius, depth), 2.0 / 3) * Math.pow(slope, 0.5) * segmentArea(radius, depth);
    }

    /**
     * Inverse of manningVelocity for slope: S = (V·n / (k·R^(2/3)))². Example: V 1.5324, n 0.013
     * and R 0.5 give (0.01992 / 0.630)² ≈ 0.001.
     */
    private static double manningSlope(double velocity, double roughness, double depth, double radius, double unitFactor) {
        return Math.pow((velocity * roughness) / (unitFactor * (Math.pow(segmentArea(radius, depth) / arcLength(radius, depth), 2.0 / 3))), 2);
    }

    /**
     * Inverse of manningDischarge for slope: S = (Q·n / (R^(2/3)·A·k))². A zero area in the
     * denominator gives Infinity or NaN.
     */
    private static double slopeFromDischarge(double discharge, double roughness, double depth, double radius, double unitFactor) {
        return Math.pow((discharge * roughness) / (Math.pow(segmentArea(radius, depth) / arcLength(radius, depth), 2.0 / 3) * segmentArea(radius, depth) * unitFactor), 2);
    }

    /**
     * Inverse of manningVelocity for roughness: n = k·R^(2/3)·S^(1/2) / V. A velocity of 0 gives
     * Infinity.
     */
    private static double manningRoughness (double slope, double velocity, double depth, double radius, double unitFactor) {
        return (Math.pow(segmentArea(radius, depth)/arcLength(radius, depth), 2.0 / 3) * Math.pow(slope, 0.5) * unitFactor) / velocity;
    }

    /**
     * Inverse of manningDischarge for roughness: n = k·R^(2/3)·S^(1/2)·A / Q. A discharge of 0
     * gives Infinity.
     */
    private static double roughnessFromDischarge (double slope, double discharge, double depth, double radius, double unitFactor) {
        return Math.pow(segmentArea(radius, depth)/arcLength(radius, depth), 2.0 / 3) * Math.pow(slope, 0.5) * segmentArea(radius, depth) * unitFactor / discharge;
    }

    // Steps the depth in 0.0001 increments until the discharge exceeds the target.
    // Returns {number of solutions, first depth, second depth}.
    private static double[] solveDepths (double slope, double roughness, double discharge, double radius, double unitFactor)  {
        // Starts at 0, so the first depth tested is 0.0001. Repeated addition of 0.0001 drifts
        // slightly in binary floating point, so depths are accurate to about one step.
        double flowDepth = 0;
        double[] array = new double [3];
        do {
            flowDepth += .0001;
        } while (manningDischarge(slope, roughness, flowDepth, radius, unitFactor) <= discharge);
        // The depth one step back is the deepest whose discharge is still at or below the target.
        // If it lies below 0.82 of the diameter (1.64 for radius 1), it counts as the only
        // solution.
        if (flowDepth - .0001 < .82 * 2 * radius) {
            array[0] = 1;
            array[1] = flowDepth - .0001;
        }
        else {
            // Otherwise it searches down from the diameter for a second depth carrying the same
            // discharge. The full depth itself is never tested, because the loop decrements before
            // its first check.
            double alternative = 2 * radius;
            do {
                alternative -= .0001;
            } while (manningDischarge(slope, roughness, alternative, radius, unitFactor) <= discharge);
            array[0] = 2;
            array[1] = flowDepth - .0001;
            // One step back up: the last depth in the downward search whose discharge was still at
            // or below the target. array[2] stays 0 in the single-solution branch.
            array[2] = alternative + .0001;
        }
        return  array;
    }

    /**
     * Short toast with centered text. It assumes the toast view is a LinearLayout whose first
     * child is the message TextView.
     */
    private void showShortToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        LinearLayout toastContent = (LinearLayout) toast.getView();
        if (toastContent.getChildCount() > 0) {
            TextView textView = (TextView) toastContent.getChildAt(0);
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * Same as showShortToast but with the long duration, used for the discharge error and the
     * two-solution notice.
     */
    private void showLongToast (String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
        LinearLayout toastContent = (LinearLayout) toast.getView();
        if (toastContent.getChildCount() > 0) {
            TextView textView = (TextView) toastContent.getChildAt(0);
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * Formats value with 0 to 5 fixed decimals. For any other count the formatter stays null and
     * setDecimalFormatSymbols throws NullPointerException. The patterns have no grouping, and the
     * separator is forced to '.', so the output parses back with Double.parseDouble. Example:
     * formatValue(2, 1.5708) gives "1.57".
     */
    public static String formatValue (int decimals, double value) {
        DecimalFormat formatter = null;
        switch (decimals) {
            case 0:
                formatter = new DecimalFormat("0");
                break;
            case 1:
                formatter = new DecimalFormat("0.0");
                break;
            case 2:
                formatter = new DecimalFormat("0.00");
                break;
            case 3:
                formatter = new DecimalFormat("0.000");
                break;
            case 4:
                formatter = new DecimalFormat("0.0000");
                break;
            case 5:
                formatter = new DecimalFormat("0.00000");
        }
        // The default symbols follow the device locale, and only the decimal separator is
        // overridden.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(dfs);
        return formatter.format(value);
    }

    /**
     * Wetted perimeter as the arc θ·r under the water. Example: radius 1 and depth 1 give θ = π
     * and a perimeter of about 3.142.
     */
    private static double arcLength (double radius, double depth) {
        return centralAngle(radius, depth) * radius;
    }

    /**
     * Flow area as a circular segment, D²(θ − sin θ)/8. Example: radius 1 and depth 1 give 4·π/8 ≈
     * 1.571. A full pipe with θ = 2π gives π·r².
     */
    private static double segmentArea (double radius, double depth) {
        return Math.pow(2 * radius, 2) * (centralAngle(radius, depth) - Math.sin(centralAngle(radius, depth)))/8;
    }

    /**
     * Water-surface width as the chord 2r·sin(θ/2). Radius 1 and depth 1 give 2. A full pipe gives
     * sin(π), which is almost 0, so it formats as 0.00.
     */
    private static double topWidth (double radius, double depth) {
        return 2 * radius * Math.sin(centralAngle(radius, depth)/2);
    }

    /**
     * The angle of centralAngle in degrees, for display. Example: radius 1 and depth 0.5 give
     * 2·acos(0.5) = 120. The two exact branches return what the formula gives at those ends.
     */
    private static double centralAngleDegrees (double radius, double depth) {
        if (2 * radius == depth) {
            return 360;
        } else if (depth == 0) {
            return 0;
        } else {
            return 2 * Math.toDegrees(Math.acos(1 - (depth / radius)));
        }
    }

    /**
     * Angle θ = 2·acos(1 − depth/radius) subtended by the water surface, ranging from 0 for an
     * empty pipe to 2π for a full one. Depths below 0 or above the diameter put the acos argument
     * outside [−1, 1], and Math.acos returns NaN. Every geometry helper passes that NaN on.
     */
    private static double centralAngle (double radius, double depth) {
        if (2 * radius == depth) {
            return Math.toRadians(360);
        } else if (depth == 0) {
            return 0;
        } else {
            return 2 * Math.acos(1 - (depth / radius));
        }
    }
}
