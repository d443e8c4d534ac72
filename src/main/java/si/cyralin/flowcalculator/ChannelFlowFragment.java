/*
 * Computes flow in a rectangular open channel with the Manning equation. For width b and depth y,
 * the area is A = b·y and the wetted perimeter is P = b + 2y. Velocity is V = k/n · (A/P)^(2/3) ·
 * S^(1/2), and discharge is Q = V·A. A spinner picks one of six modes (0 to 5); setInputMode()
 * enables the fields that mode reads, disables and recolors the ones it writes, and clears all of
 * them. show() runs calculate(), which reads the current mode's inputs, solves for the unknowns
 * and writes formatted results. The unit choice comes from preferences in onResume() or from
 * select(), and sets both the unit labels and the factor k used by every formula.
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * show() and hide() come from ResultCallback and select() from SelectionCallback; click and
 * spinner events come from the views wired up in onCreateView().
 */
public class ChannelFlowFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResultCallback, SelectionCallback {

    /**
     * One field per channel quantity. Whether a field is typed in or written by calculate()
     * depends on the mode applied by setInputMode().
     */
    EditText slopeValue;
    EditText widthValue;
    EditText depthValue;
    EditText areaValue;
    EditText perimeterValue;
    EditText manningValue;
    EditText velocityValue;
    EditText dischargeValue;
    Spinner selectionSpinner;
    /**
     * Unit labels beside the fields, rewritten by setUnitLabels(). There is no label field for the
     * Manning value.
     */
    TextView velocityUnits;
    TextView dischargeUnits;
    TextView areaUnits;
    TextView slopeUnits;
    TextView depthUnits;
    TextView widthUnits;
    TextView perimeterUnits;
    /**
     * Row containers whose background color tells an input row from a result row. setInputMode()
     * sets the color.
     */
    TableLayout slopeLayout;
    TableLayout widthLayout;
    TableLayout depthLayout;
    TableLayout perimeterLayout;
    TableLayout manningLayout;
    TableLayout velocityLayout;
    TableLayout dischargeLayout;
    TableLayout areaLayout;
    /**
     * Unit constant k of the Manning equation: 1 for metric and 1.486 for US customary units. It
     * is set by onResume() and select() and used as a multiplier in every formula below.
     */
    double unitFactor;
    /**
     * dropdownLayout is the tappable header, and dropdownImageLayout is the panel it shows or
     * hides. iconDrop swaps between the expand and collapse icons.
     */
    RelativeLayout dropdownLayout;
    RelativeLayout dropdownImageLayout;
    ImageView iconDrop;
    ImageView imageDrop;
    /**
     * ChannelFlowScrollTask reads this field directly, so it must stay visible within the package.
     */
    ScrollView scrollView;
    /**
     * Fetched again on each onResume() so a changed unit setting is picked up.
     */
    SharedPreferences preferences;

    /**
     * Current mode, 0 to 5, starting at 0. onItemSelected() writes it; onCreateView() and show()
     * read it.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ena_dropdown, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        selectionSpinner = (Spinner) view.findViewById(R.id.spinnerSelection);
        selectionSpinner.setOnItemSelectedListener(this);
        // The order of the tabOneSpinner entries must match the mode numbers 0 to 5 used by
        // onItemSelected(), setInputMode() and calculate().
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.tabOneSpinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectionSpinner.setAdapter(adapter);
        slopeUnits = (TextView) view.findViewById(R.id.slopeUnits);
        widthUnits = (TextView) view.findViewById(R.id.widthUnits);
        depthUnits = (TextView) view.findViewById(R.id.depthUnits);
        areaUnits = (TextView) view.findViewById(R.id.areaUnits);
        perimeterUnits = (TextView) view.findViewById(R.id.perimeterUnits);
        velocityUnits = (TextView) view.findViewById(R.id.velocityUnits);
        dischargeUnits = (TextView) view.findViewById(R.id.dischargeUnits);
        slopeLayout = (TableLayout) view.findViewById(R.id.slopeLayout);
        manningLayout = (TableLayout) view.findViewById(R.id.manningLayout);
        widthLayout = (TableLayout) view.findViewById(R.id.widthLayout);
        depthLayout = (TableLayout) view.findViewById(R.id.depthLayout);
        areaLayout = (TableLayout) view.findViewById(R.id.areaLayout);
        perimeterLayout = (TableLayout) view.findViewById(R.id.perimeterLayout);
        velocityLayout = (TableLayout) view.findViewById(R.id.velocityLayout);
        dischargeLayout = (TableLayout) view.findViewById(R.id.dischargeLayout);
        slopeValue = (EditText) view.findViewById(R.id.slopeValue);
        manningValue = (EditText) view.findViewById(R.id.manningValue);
        widthValue = (EditText) view.findViewById(R.id.widthValue);
        depthValue = (EditText) view.findViewById(R.id.depthValue);
        areaValue = (EditText) view.findViewById(R.id.areaValue);
        perimeterValue = (EditText) view.findViewById(R.id.perimeterValue);
        velocityValue = (EditText) view.findViewById(R.id.velocityValue);
        dischargeValue = (EditText) view.findViewById(R.id.dischargeValue);
        dropdownLayout = (RelativeLayout) view.findViewById(R.id.dropdown);
        dropdownLayout.setOnClickListener(this);
        iconDrop = (ImageView) view.findViewById(R.id.iconDrop);
        imageDrop = (ImageView) view.findViewById(R.id.imageDrop);
        dropdownImageLayout = (RelativeLayout) view.findViewById(R.id.dropdownImage);
        // Every view lookup above must finish first, because setInputMode() touches all the
        // layouts and fields. Reapplying the stored mode matters when the view is rebuilt while
        // this fragment instance keeps selectedPosition, and it also empties every field.
        setInputMode(getSelectedPosition());
        return view;
    }

    /**
     * In each mode, enabled fields are inputs with background rgb(245, 101, 69), and disabled
     * fields are results with rgb(187, 229, 53). Area and perimeter are results in every mode.
     * Inputs per mode: 0 slope, n, width, depth; 1 n, width, depth, velocity; 2 n, width, depth,
     * discharge; 3 slope, width, depth, velocity; 4 slope, width, depth, discharge; 5 slope, n,
     * width, discharge. Any other value leaves the views untouched.
     */
    public void setInputMode(int selection) {
        switch (selection) {
            case 0:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(false);
                // Clearing drops results from the previous mode, so no stale number sits in a
                // field that has just become an input.
                clearInputs();
                break;
            case 1:
                slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);
                clearInputs();
                break;
            case 2:
                slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Modes 3 and 4 solve for the Manning value, so its row turns into a result while
            // slope stays an input.
            case 3:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);
                clearInputs();
                break;
            case 4:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Depth becomes a result here; calculate() finds it by a stepwise search instead of a
            // closed formula.
            case 5:
                slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "unitsOne" flag chooses the units, and false or missing means metric. The mapping
        // must match select().
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        if (preferences.getBoolean("unitsOne", false)) {
            setUnitLabels(1);
            unitFactor = 1.486;
        } else {
            setUnitLabels(0);
            unitFactor = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropdown:
                // Only VISIBLE and GONE are handled, so an INVISIBLE panel is left as it is.
                switch (dropdownImageLayout.getVisibility()) {
                    case View.VISIBLE:
                        iconDrop.setImageResource(R.drawable.ic_action_expand);
                        dropdownImageLayout.setVisibility(View.GONE);
                        return;
                    case View.GONE:
                        iconDrop.setImageResource(R.drawable.ic_action_collapse);
                        dropdownImageLayout.setVisibility(View.VISIBLE);
                        // Posting defers the scroll until this handler has returned and the newly
                        // shown panel can count toward the scroll extent. Scrolling right away
                        // could stop short of the new bottom.
                        scrollView.post(new ChannelFlowScrollTask(this));
                        return;
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 5 are ignored, which leaves the previous mode and its field contents in
        // place.
        switch (position) {
            case 0:
                setSelectedPosition(0);
                setInputMode(0);
                return;
            case 1:
                setSelectedPosition(1);
                setInputMode(1);
                return;
            case 2:
                setSelectedPosition(2);
                setInputMode(2);
                return;
            case 3:
                setSelectedPosition(3);
                setInputMode(3);
                return;
            case 4:
                setSelectedPosition(4);
                setInputMode(4);
                return;
            case 5:
                setSelectedPosition(5);
                setInputMode(5);
                return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Records the mode only; setInputMode() must also be called to update the views.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Each case first checks that its mode's four inputs are non-empty, and shows the input-error
     * toast otherwise. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException, which this method lets through; show() catches it. Every field is
     * parsed again for each use, and intermediate values such as slope or n are recomputed instead
     * of stored, so each output comes from the unrounded inputs. Unknown codes do nothing.
     */
    public void calculate(int operationCode) {
        switch (operationCode) {
            case 0:
                if (widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || slopeValue.getText().toString().equals("")) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                // Example with k = 1: width 2, depth 1, n 0.02 and slope 0.01 give area 2.00 and
                // perimeter 4.00. Then R = 0.5 and R^(2/3) ≈ 0.630, so velocity is 50 · 0.630 ·
                // 0.1 ≈ 3.150 and discharge 6.300.
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                velocityValue.setText(formatThreeDecimals(computeVelocity(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                dischargeValue.setText(formatThreeDecimals(computeDischarge(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                return;
            case 1:
                if (widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || velocityValue.getText().toString().equals("")) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                // The solved slope is fed unrounded into computeDischarge. With velocity 3.15, n
                // 0.02, width 2, depth 1 and k 1, slope = (3.15 · 0.02 / 0.630)^2 ≈ 0.0100, and
                // discharge comes out as V · A = 6.300.
                slopeValue.setText(formatFourDecimals(computeSlope(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                dischargeValue.setText(formatThreeDecimals(computeDischarge(Double.parseDouble(manningValue.getText().toString()), computeSlope(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                return;
            case 2:
                if (widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || dischargeValue.getText().toString().equals("")) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                // The mean velocity Q / A is handed to computeSlope. Discharge 6.3 over width 2
                // and depth 1 gives velocity 3.15 and slope ≈ 0.0100. The velocity written next is
                // recomputed from that slope, which yields Q / A again.
                slopeValue.setText(formatFourDecimals(computeSlope(Double.parseDouble(dischargeValue.getText().toString()) / computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                velocityValue.setText(formatThreeDecimals(computeVelocity(Double.parseDouble(manningValue.getText().toString()), computeSlope(Double.parseDouble(dischargeValue.getText().toString()) / computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString())), Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                return;
            case 3:
                if (widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || slopeValue.getText().toString().equals("") || velocityValue.getText().toString().equals("")) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                // n = k · R^(2/3) · S^(1/2) / V. With velocity 3.15, slope 0.01, width 2, depth 1
                // and k 1 this is 0.0630 / 3.15 ≈ 0.020, and the discharge computed from that n is
                // V · A = 6.300.
                manningValue.setText(formatThreeDecimals(computeManningFromVelocity(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                dischargeValue.setText(formatThreeDecimals(computeDischarge(computeManningFromVelocity(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                return;
            case 4:
                if (widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") || slopeValue.getText().toString().equals("") || dischargeValue.getText().toString().equals("")) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()))));
                // n = k · A · R^(2/3) · S^(1/2) / Q. Discharge 6.3 with slope 0.01, width 2, depth
                // 1 and k 1 gives 2 · 0.0630 / 6.3 ≈ 0.020, and the velocity computed from that n
                // equals Q / A = 3.150.
                manningValue.setText(formatThreeDecimals(computeManningFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                velocityValue.setText(formatThreeDecimals(computeVelocity(computeManningFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), unitFactor)));
                return;
            case 5:
                // With a zero slope or width no depth carries any discharge, and the depth search
                // would never end.
                if (widthValue.getText().toString().equals("") || manningValue.getText().toString().equals("") || slopeValue.getText().toString().equals("") || dischargeValue.getText().toString().equals("") || Double.parseDouble(slopeValue.getText().toString()) == 0 || Double.parseDouble(widthValue.getText().toString()) == 0) {
                    showToast(getResources().getString(R.string.inputerror));
                    return;
                }
                // The depth search runs again for each of the four outputs below. Each run takes
                // about depth / 0.0001 loop passes, for example 10,000 for a depth of 1, so that
                // cost is paid four times.
                areaValue.setText(formatTwoDecimals(computeArea(Double.parseDouble(widthValue.getText().toString()), computeDepthFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), unitFactor))));
                perimeterValue.setText(formatTwoDecimals(computePerimeter(Double.parseDouble(widthValue.getText().toString()), computeDepthFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), unitFactor))));
                depthValue.setText(formatThreeDecimals(computeDepthFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), unitFactor)));
                velocityValue.setText(formatThreeDecimals(computeVelocity(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), computeDepthFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(widthValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()), unitFactor), unitFactor)));
                return;
            default:
                return;
        }
    }

    @Override
    public void show() {
        // Recomputes the outputs from whatever the fields of the current mode hold. Text that is
        // no number, such as a lone "-" or ".", gets the input-error toast.
        try {
            calculate(getSelectedPosition());
        } catch (NumberFormatException e) {
            showToast(getResources().getString(R.string.inputerror));
        }
    }

    @Override
    public void hide() {
        // Empties every field, inputs included; the mode and the unit factor are kept.
        clearInputs();
    }

    @Override
    public void select(int units) {
        // Uses the same mapping as onResume(): 0 is metric with k = 1, 1 is US customary with k =
        // 1.486. Other values change nothing. The preference is not written here, so the next
        // onResume() applies the stored setting again.
        switch (units) {
            case 0:
                setUnitLabels(0);
                unitFactor = 1;
                return;

            case 1:
                setUnitLabels(1);
                unitFactor = 1.486;
                return;
        }
    }

    /**
     * Setting empty text is what makes the emptiness checks in calculate() reject a field until
     * the user types into it.
     */
    public void clearInputs() {
        slopeValue.setText("");
        manningValue.setText("");
        widthValue.setText("");
        depthValue.setText("");
        areaValue.setText("");
        perimeterValue.setText("");
        velocityValue.setText("");
        dischargeValue.setText("");
    }

    /**
     * Only 0 and 1 are handled; any other value leaves the labels as they were.
     */
    private void setUnitLabels(int units) {
        switch (units) {
            case 0:
                slopeUnits.setText("m/m");
                widthUnits.setText("m");
                depthUnits.setText("m");
                areaUnits.setText("m\u00B2");
                perimeterUnits.setText("m");
                velocityUnits.setText("m/s");
                dischargeUnits.setText("m\u00B3/s");
                return;
            case 1:
                slopeUnits.setText("ft/ft");
                widthUnits.setText("ft");
                depthUnits.setText("ft");
                areaUnits.setText("ft\u00B2");
                perimeterUnits.setText("ft");
                velocityUnits.setText("ft/s");
                dischargeUnits.setText("ft\u00B3/s");
                return;
        }
    }

    /**
     * Centers the message text when the toast's default view holds a child TextView. The cast
     * assumes that view is a LinearLayout.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout.getChildCount() > 0) {
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * Rectangular cross-section, for example width 2 and depth 1.5 give 3.0.
     */
    private static double computeArea(double width, double depth) {
        return width * depth;
    }

    // Raises the depth in 0.0001 steps until the resulting discharge exceeds the given one.
    private static double computeDepthFromDischarge(double discharge, double width, double slope, double manning, double unitFactor) {
        // The step is added before the first test, so the smallest depth ever tried is 0.0001.
        double depth = 0.0;

        do {
            depth += 0.0001;
        }
        while (unitFactor / manning * Math.pow(width * depth / (2.0 * depth + width), 2.0 / 3.0) * Math.pow(slope, 0.5) * width * depth <= discharge);
        // Stepping back one increment returns the largest tried depth whose discharge is at most
        // the target, so the result is at most 0.0001 low. With width 2, slope 0.01, n 0.02, k 1
        // and target 6.3, the discharge at depth 1 is about 6.2996 and at 1.0001 about 6.3004, so
        // the result is about 1.0. A target below the discharge at 0.0001 returns about 0.
        return depth - 0.0001;
    }

    /**
     * Wetted perimeter is the bottom plus both side walls; width 2 and depth 1 give 4.
     */
    private static double computePerimeter(double width, double depth) {
        return width + 2.0 * depth;
    }

    /**
     * Uses hydraulic radius R = A / P. The result times the area equals computeDischarge for the
     * same inputs.
     */
    private static double computeVelocity(double manning, double slope, double width, double depth, double unitFactor) {
        return (unitFactor * Math.pow((width * depth) / (width + 2.0 * depth), 2.0 / 3.0) * Math.pow(slope, 0.5)) / manning;
    }

    /**
     * Equals computeVelocity multiplied by the area width · depth.
     */
    private static double computeDischarge(double manning, double slope, double width, double depth, double unitFactor) {
        return Math.pow((width * depth) / (2.0 * depth + width), 2.0 / 3.0) * Math.pow(slope, 0.5) * unitFactor / manning * (width * depth);
    }

    /**
     * Inverse of computeVelocity for slope: S = (V · n / (k · R^(2/3)))^2. Velocity 3.15 with n
     * 0.02, R = 0.5 and k 1 gives about 0.0100.
     */
    private static double computeSlope(double velocity, double manning, double width, double depth, double unitFactor) {
        return (Math.pow(velocity * manning / Math.pow((width * depth) / (2.0 * depth + width), 2.0 / 3.0) / unitFactor, 2.0));
    }

    /**
     * Inverse of computeVelocity for n. Dividing by the velocity means a zero velocity gives an
     * infinite value.
     */
    private static double computeManningFromVelocity(double velocity, double slope, double width, double depth, double unitFactor) {
        return (unitFactor * Math.pow((width * depth) / (width + 2.0 * depth), 2.0 / 3.0) * Math.pow(slope, 0.5)) / velocity;
    }

    /**
     * Inverse of computeDischarge for n, equal to computeManningFromVelocity with velocity Q / A.
     */
    private static double computeManningFromDischarge(double discharge, double slope, double width, double depth, double unitFactor) {
        return ((unitFactor * (width * depth) * Math.pow((width * depth) / (width + 2.0 * depth), 2.0 / 3.0) * Math.pow(slope, 0.5)) / discharge);
    }

    /**
     * The separator is forced to '.' so the output ignores a locale that uses a comma and can
     * still be read back by Double.parseDouble. Zeros in the pattern pad the result, so 0.01
     * becomes "0.0100".
     */
    public static String formatFourDecimals(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return decimalFormat.format(number);
    }

    /**
     * Three places, for velocity, discharge, n and depth; 3.14979 becomes "3.150".
     */
    public static String formatThreeDecimals(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return decimalFormat.format(number);
    }

    /**
     * Two places, for area and perimeter; 2 becomes "2.00".
     */
    public static String formatTwoDecimals(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return decimalFormat.format(number);
    }
}
