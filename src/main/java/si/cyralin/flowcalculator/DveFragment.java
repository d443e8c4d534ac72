/*
 * Calculates uniform flow in a trapezoidal open channel with Manning's equation, V =
 * (k/n)·R^(2/3)·√S, where R is flow area over wetted perimeter and discharge Q = V·A. A spinner
 * picks one of the seven modes, 0 to 6, that calculate handles. onItemSelected stores the mode and
 * calls setInputMode, which enables the fields that mode reads, disables the ones it writes and
 * clears every field. calculate then checks that the needed fields are not empty, parses them and
 * writes each derived value back as text through formatNumber; show() reruns it for the stored
 * mode and turns a NumberFormatException into a toast. unitFactor is the k constant shared by all
 * flow formulas, 1 for metres and 1.486 for feet, and is set in onResume from the "unitsTwo"
 * preference or by select.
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

public class DveFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, StateCallback, PositionCallback {

    /**
     * Constant k of Manning's formula, passed to every flow method: 1 for metric, 1.486 for feet.
     * It holds 0 until onResume or select sets it. calculate reads whatever it holds at call time,
     * so a unit switch does not change results already written into the fields.
     */
    double unitFactor;

    /**
     * Mode index 0 to 6 last picked in the spinner. show() passes it to calculate so that a rerun
     * uses the same inputs the fields were set up for.
     */
    private int selectedPosition;

    /**
     * Activity-private preferences, fetched again in each onResume; only the "unitsTwo" flag is
     * read here.
     */
    SharedPreferences preferences;

    /**
     * Unit labels shown next to the value fields, filled by setUnitLabels. No label field is held
     * for Manning's n or the bank slope.
     */
    TextView slopeUnits, widthUnits, depthUnits, topWidthUnits, areaUnits, perimeterUnits, velocityUnits, dischargeUnits;

    /**
     * Row containers whose background setInputMode switches: rgb(245,101,69) for a field the mode
     * reads and the user can edit, rgb(187,229,53) for a field the mode writes and that is
     * disabled.
     */
    TableLayout slopeLayout, manningLayout, widthLayout, depthLayout, bankSlopeLayout, topWidthLayout, areaLayout, perimeterLayout, velocityLayout, dischargeLayout;

    /**
     * iconDrop shows the expand or collapse drawable, which onClick swaps each time the dropdown
     * header is tapped.
     */
    ImageView iconDrop, imageDrop;

    /**
     * The ten value fields. Whether a field is input or result depends on the mode. calculate only
     * ever handles them as text: it parses them with Double.parseDouble and writes them through
     * formatNumber.
     */
    EditText slopeValue, manningValue, widthValue, depthValue, topWidthValue, bankSlopeValue, perimeterValue, areaValue, velocityValue, dischargeValue;

    /**
     * dropdownLayout is the clickable header; dropdownImageLayout is the panel that onClick shows
     * or hides.
     */
    RelativeLayout dropdownLayout, dropdownImageLayout;

    /**
     * Lists the calculation modes; its position is the mode index used by setInputMode and
     * calculate.
     */
    Spinner selectionSpinner;

    /**
     * Scrolled through ScrollToBottomTask after the dropdown panel is opened.
     */
    ScrollView scrollView;

    /**
     * Flow area of a trapezoid with bottom width b, depth y and side slope m, where each bank runs
     * m horizontally per unit of rise. The result is the bottom rectangle b·y plus two triangles
     * of m·y²/2 each. For b=2, y=1, m=1 this gives (2+1)·1 = 3. With m=0 it reduces to the
     * rectangle b·y.
     */
    private static double computeArea(double b, double y, double m){
        return (b + m*y)*y;
    }

    /**
     * Wetted perimeter: the bottom plus two sloped banks. By Pythagoras each bank is y·√(1+m²)
     * long, over a rise of y and a run of m·y. For b=2, y=1, m=1 this gives 2 + 2·1.4142 = 4.828.
     * The free surface is not counted.
     */
    private static double computePerimeter(double b, double y, double m){
        return b + 2*y*Math.pow(1 + Math.pow(m, 2), 0.5);
    }

    /**
     * Width at the water surface: b widened by m·y on each side. For b=2, y=1, m=1 this gives 4.
     */
    private static double computeTopWidth(double b, double y, double m){
        return b + 2*m*y;
    }

    /**
     * Mean velocity from Manning's formula with hydraulic radius R = area/perimeter. For n=0.025,
     * S=0.001, b=2, y=1, m=1, k=1: R = 3/4.828 = 0.6213, R^(2/3) = 0.7281, k/n = 40 and √S =
     * 0.03162, so V ≈ 40·0.7281·0.03162 ≈ 0.921. A negative S makes the square root NaN.
     */
    private static double computeVelocity(double n, double S, double b, double y, double m, double k){
        return (k/n)*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5);
    }

    /**
     * Discharge: the same expression as computeVelocity, multiplied once more by the area. The
     * example in computeVelocity gives 0.921·3 ≈ 2.763. The inverse methods below undo exactly
     * this formula, so all of them must change together.
     */
    private static double computeDischarge(double n, double S, double b, double y, double m, double k){
        return (k/n)*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5)*computeArea(b, y, m);
    }

    /**
     * Manning's formula solved for slope: √S = V·n/(k·R^(2/3)), then squared. With the example
     * section, V=0.921 and n=0.025 give (0.023025/0.7281)² ≈ 0.03162² ≈ 0.001 again. Because of
     * the squaring, a negative velocity yields the same slope as its positive.
     */
    private static double computeSlopeFromVelocity(double V, double n, double b, double y, double m, double k){
        return Math.pow(((V*n)/(k*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0))), 2);
    }

    /**
     * The same inversion starting from discharge: V is replaced by Q/A, so the area moves into the
     * denominator. With the example section, Q=2.763 gives back S ≈ 0.001.
     */
    private static double computeSlopeFromDischarge(double Q, double n, double b, double y, double m, double k){
        return Math.pow(((Q*n)/(computeArea(b, y, m)*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*k)), 2);
    }

    /**
     * Manning's formula solved for n = k·R^(2/3)·√S / V. With the example section, S=0.001 and
     * V=0.921 give about 0.025. A zero velocity gives Infinity rather than an exception, because
     * the arithmetic is double.
     */
    private static double computeManningFromVelocity(double V, double S, double b, double y, double m, double k){
        return (k*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5))/V;
    }

    /**
     * n from discharge: n = k·A·R^(2/3)·√S / Q. With the example section, Q=2.763 gives about
     * 0.025.
     */
    private static double computeManningFromDischarge(double Q, double S, double b, double y, double m, double k){
        return (k*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5)*computeArea(b, y, m))/Q;
    }

    /**
     * Finds normal depth by linear search. y steps up by 0.0001 until the discharge at that depth
     * exceeds Q, and the step before is returned, so the result lies at most 0.0001 below the
     * depth where the discharge would equal Q. The loop runs about depth/0.0001 times, e.g.
     * roughly 10,000 evaluations for a 1 m depth. If even the first step already exceeds Q, as for
     * Q of zero or below, the result is 0.
     */
    private static double solveDepth(double Q, double n, double S, double b, double m, double k) {
        // The do-while makes 0.0001 the first depth tested, never 0, where the area would be zero.
        double y = 0;
        do {
            y += 0.0001;
        } while((k/n)*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5)*computeArea(b, y, m) <= Q);
        return y - 0.0001; // step back to the last depth whose discharge did not exceed Q
    }

    /**
     * The same stepwise search over the bank slope m, with the depth y fixed. m grows by 0.0001
     * until the discharge exceeds Q, and the step before is returned. At the first step the
     * channel is almost rectangular; if that already carries more than Q, the loop stops at once
     * and 0 comes back. A result of 10 takes about 100,000 iterations.
     */
    private static double solveBankSlope(double Q, double n, double S, double b, double y, double k) {
        double m = 0;
        do {
            m += 0.0001;
        } while((k/n)*Math.pow(computeArea(b, y, m)/computePerimeter(b, y, m), 2.0 / 3.0)*Math.pow(S, 0.5)*computeArea(b, y, m) <= Q);
        return m - 0.0001; // step back to the last bank slope whose discharge did not exceed Q
    }

    /**
     * Turns a value into text with exactly the given number of decimals. For example,
     * formatNumber(3, 0.92099) gives "0.921" and formatNumber(2, 3) gives "3.00". Patterns exist
     * for 0 to 5 decimals only; the calls in this class pass 2, 3, 4 or 5.
     */
    public static String formatNumber(int decimals, double value){
        DecimalFormat df = null;
        switch (decimals) {
            case 0: df = new DecimalFormat("0");
                break;
            case 1: df = new DecimalFormat("0.0");
                break;
            case 2: df = new DecimalFormat("0.00");
                break;
            case 3: df = new DecimalFormat("0.000");
                break;
            case 4: df = new DecimalFormat("0.0000");
                break;
            case 5: df = new DecimalFormat("0.00000");
                break;
            default:;
        }
        // The separator is forced to '.' whatever the device locale, so Double.parseDouble can
        // read the written text back. calculate does this in mode 5 with the depth and in mode 6
        // with the bank slope.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        return df.format(value);
    }

    /**
     * Shows a short toast with its text centred, used for every input error in this class.
     */
    private void showToast(String message){
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        // Casts the default toast view to a LinearLayout and takes its first child as the message
        // TextView; the gravity is only changed when such a child exists.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout.getChildCount() > 0) {
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * 0 writes metric labels and 1 writes foot labels; any other value leaves the labels as they
     * are. This changes only the text, not unitFactor, so select and onResume set both together.
     */
    private void setUnitLabels(int i) {
        switch (i) {
            case 0: slopeUnits.setText("m/m");
                widthUnits.setText("m");
                depthUnits.setText("m");
                topWidthUnits.setText("m");
                areaUnits.setText("m\u00b2");
                perimeterUnits.setText("m");
                velocityUnits.setText("m/s");
                dischargeUnits.setText("m\u00b3/s");
                break;
            case 1: slopeUnits.setText("ft/ft");
                widthUnits.setText("ft");
                depthUnits.setText("ft");
                topWidthUnits.setText("ft");
                areaUnits.setText("ft\u00b2");
                perimeterUnits.setText("ft");
                velocityUnits.setText("ft/s");
                dischargeUnits.setText("ft\u00b3/s");
        }
    }

    /**
     * Empties all ten fields, results included. setInputMode calls this on every mode change, and
     * hide() calls it directly.
     */
    public void clearInputs() {
        slopeValue.setText("");
        manningValue.setText("");
        widthValue.setText("");
        depthValue.setText("");
        bankSlopeValue.setText("");
        topWidthValue.setText("");
        areaValue.setText("");
        perimeterValue.setText("");
        velocityValue.setText("");
        dischargeValue.setText("");
    }

    /**
     * Mode that show() recalculates.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Inflates the layout and caches each view this class uses in a field. Every later method
     * dereferences these fields, so none of them can run before this has. Unit labels and
     * unitFactor are not set here but in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dve_dropdown, container, false);

        // scroll view
        scrollView = (ScrollView) view.findViewById(R.id.scrollView2);

        // selection spinner
        selectionSpinner = (Spinner) view.findViewById(R.id.spinnerSelection2);
        // This fragment is the listener; onItemSelected turns each position into a mode.
        selectionSpinner.setOnItemSelectedListener(this);
        // Mode names come from the string array tabTwoSpinner. The order of that array must match
        // case numbers 0 to 6 in setInputMode and calculate, because the position is used directly
        // as the mode.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.tabTwoSpinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectionSpinner.setAdapter(adapter);

        // unit labels
        slopeUnits = (TextView) view.findViewById(R.id.slopeUnits2);
        widthUnits = (TextView) view.findViewById(R.id.widthUnits2);
        depthUnits = (TextView) view.findViewById(R.id.depthUnits2);
        topWidthUnits = (TextView) view.findViewById(R.id.topWidthUnits2);
        areaUnits = (TextView) view.findViewById(R.id.areaUnits2);
        perimeterUnits = (TextView) view.findViewById(R.id.perimeterUnits2);
        velocityUnits = (TextView) view.findViewById(R.id.velocityUnits2);
        dischargeUnits = (TextView) view.findViewById(R.id.dischargeUnits2);

        // layout
        slopeLayout = (TableLayout) view.findViewById(R.id.slopeLayout2);
        manningLayout = (TableLayout) view.findViewById(R.id.manningLayout2);
        widthLayout = (TableLayout) view.findViewById(R.id.widthLayout2);
        depthLayout = (TableLayout) view.findViewById(R.id.depthLayout2);
        bankSlopeLayout = (TableLayout) view.findViewById(R.id.bankSlopeLayout2);
        topWidthLayout = (TableLayout) view.findViewById(R.id.topWidthLayout2);
        areaLayout = (TableLayout) view.findViewById(R.id.areaLayout2);
        perimeterLayout = (TableLayout) view.findViewById(R.id.perimeterLayout2);
        velocityLayout = (TableLayout) view.findViewById(R.id.velocityLayout2);
        dischargeLayout = (TableLayout) view.findViewById(R.id.dischargeLayout2);

        // edit text fields
        slopeValue = (EditText) view.findViewById(R.id.slopeValue2);
        manningValue = (EditText) view.findViewById(R.id.manningValue2);
        widthValue = (EditText) view.findViewById(R.id.widthValue2);
        depthValue = (EditText) view.findViewById(R.id.depthValue2);
        bankSlopeValue = (EditText) view.findViewById(R.id.bankSlopeValue2);
        topWidthValue = (EditText) view.findViewById(R.id.topWidthValue2);
        areaValue = (EditText) view.findViewById(R.id.areaValue2);
        perimeterValue = (EditText) view.findViewById(R.id.perimeterValue2);
        velocityValue = (EditText) view.findViewById(R.id.velocityValue2);
        dischargeValue = (EditText) view.findViewById(R.id.dischargeValue2);

        // drop down image
        dropdownLayout = (RelativeLayout) view.findViewById(R.id.dropdown2);
        // Only the header is given a click listener; onClick matches it by id.
        dropdownLayout.setOnClickListener(this);
        iconDrop = (ImageView) view.findViewById(R.id.iconDrop2);
        imageDrop = (ImageView) view.findViewById(R.id.imageDrop2);
        dropdownImageLayout = (RelativeLayout) view.findViewById(R.id.dropdownImage2);

        return view;
    }

    /**
     * Switches units from outside: 0 for metric, 1 for feet, setting both the labels and
     * unitFactor; other values change nothing. It neither recalculates nor saves the choice, so
     * the next onResume restores whatever "unitsTwo" holds.
     */
    @Override
    public void select(int units) {
        switch (units) {
            case 0: setUnitLabels(0);
                unitFactor = 1;
                break;
            case 1: setUnitLabels(1);
                unitFactor = 1.486;
                break;
        }
    }

    /**
     * Catches only NumberFormatException. Empty fields never get that far, because calculate
     * checks for them itself and shows the same toast.
     */
    @Override
    public void show() {
        // Calculates again for the stored mode, using whatever values the fields hold at that
        // moment. Text that is no number, such as a lone "-" or ".", gets the input-error toast.
        try {
            calculate(getSelectedPosition());
        } catch (NumberFormatException e) {
            showToast(getResources().getString(R.string.inputerror));
        }
    }

    /**
     * Only the field texts are discarded. The stored mode and the enabled states and colours from
     * setInputMode stay as they are.
     */
    @Override
    public void hide() {
        clearInputs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the unit flag on each resume, so a value stored while the fragment was away takes
     * effect. A false or missing flag means metric.
     */
    @Override
    public void onResume() {
        super.onResume();
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean units = preferences.getBoolean("unitsTwo", false);
        // Labels and unitFactor are set together so that the units shown match the constant
        // calculate will use.
        if(units) {
            setUnitLabels(1);
            unitFactor = 1.486;
        } else {
            setUnitLabels(0);
            unitFactor = 1;
        }
    }

    /**
     * Toggles the dropdown panel between VISIBLE and GONE and swaps the arrow icon. A panel that
     * is INVISIBLE matches neither case and is left alone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropdown2: switch (dropdownImageLayout.getVisibility()) {
                                    case View.VISIBLE: iconDrop.setImageResource(R.drawable.ic_action_expand);
                                                        dropdownImageLayout.setVisibility(View.GONE);
                                                        break;
                                    case View.GONE: iconDrop.setImageResource(R.drawable.ic_action_collapse);
                                                        dropdownImageLayout.setVisibility(View.VISIBLE);
                                                        // The scroll task is posted to the view's queue
                                                        // rather than run at once, so it runs only after
                                                        // this click handler returns, with the panel already
                                                        // marked visible.
                                                        scrollView.post(new ScrollToBottomTask(this));
                                                        break;
                                 }
                                 break;
        }
    }

    /**
     * Sets up the fields for one mode: each field the mode reads is enabled on the rgb(245,101,69)
     * background, each field it writes is disabled on rgb(187,229,53), and every field is then
     * cleared. The enabled set must match the fields calculate checks in the same case, or
     * calculate would ask for a value the user cannot type. Values outside 0 to 6 change nothing.
     */
    public void setInputMode(int inputMode) {
        switch (inputMode) {
            // Mode 0 takes slope, n, width, depth and bank slope, and gives top width, area,
            // perimeter, velocity and discharge.
            case 0: slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(false);
                // Clearing drops the results of the previous mode, which would otherwise remain in
                // fields that may now be inputs.
                clearInputs();
                break;
            // Mode 1 takes velocity in place of slope, and slope becomes a result.
            case 1: slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);
                clearInputs();
                break;
            // Mode 2 takes discharge in place of slope, and slope and velocity become results.
            case 2: slopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(false);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Mode 3 takes slope and velocity, and Manning's n becomes a result.
            case 3: slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                dischargeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(true);
                dischargeValue.setEnabled(false);
                clearInputs();
                break;
            // Mode 4 takes slope and discharge, and n and velocity become results.
            case 4: slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(false);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Mode 5 takes slope, n, width, bank slope and discharge, and depth becomes the
            // result, solved by search.
            case 5: slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                bankSlopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(false);
                bankSlopeValue.setEnabled(true);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Mode 6 takes slope, n, width, depth and discharge, and the bank slope becomes the
            // result, solved by search.
            case 6: slopeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                manningLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                widthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                depthLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                bankSlopeLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                topWidthLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                areaLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                perimeterLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                velocityLayout.setBackgroundColor(Color.rgb(187, 229, 53));
                dischargeLayout.setBackgroundColor(Color.rgb(245, 101, 69));
                slopeValue.setEnabled(true);
                manningValue.setEnabled(true);
                widthValue.setEnabled(true);
                depthValue.setEnabled(true);
                bankSlopeValue.setEnabled(false);
                topWidthValue.setEnabled(false);
                areaValue.setEnabled(false);
                perimeterValue.setEnabled(false);
                velocityValue.setEnabled(false);
                dischargeValue.setEnabled(true);
                clearInputs();
                break;
            default:;
        }
    }

    /**
     * Runs one mode. If any field the mode needs is empty, it only shows the input-error toast.
     * Otherwise it parses the fields and writes the results with fixed decimals: 2 for top width,
     * area, perimeter and bank slope, 3 for velocity, discharge and depth, 4 for n and 5 for
     * slope. Text that is not a number throws NumberFormatException out of this method, which
     * show() catches. Each field is parsed again wherever it is used, so every result is built
     * from the field texts as they stand when its own line runs.
     */
    public void calculate(int inputMode) {
        switch (inputMode) {
            // Empty text is the only check. A lone sign or dot passes here and then fails in
            // parseDouble.
            case 0: if(slopeValue.getText().toString().equals("") || manningValue.getText().toString().equals("") ||
                     widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") ||
                     bankSlopeValue.getText().toString().equals("")){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // The geometry uses only b, y and m, so n, S and unitFactor play no part in
                    // these three results.
                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    // With S=0.001, n=0.025, b=2, y=1, m=1 in metres, this mode writes 4.00, 3.00,
                    // 4.83, 0.921 and 2.763.
                    velocityValue.setText(formatNumber(3, computeVelocity(Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    dischargeValue.setText(formatNumber(3, computeDischarge(Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            case 1: if(manningValue.getText().toString().equals("") || widthValue.getText().toString().equals("") ||
                     depthValue.getText().toString().equals("") || bankSlopeValue.getText().toString().equals("") ||
                     velocityValue.getText().toString().equals("")){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // Slope gets five decimals; at two, a slope of 0.001 would show as 0.00.
                    slopeValue.setText(formatNumber(5, computeSlopeFromVelocity(Double.parseDouble(velocityValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    // Discharge is computed from the unrounded slope returned by
                    // computeSlopeFromVelocity, not from the five-decimal text just written, so it
                    // equals V·A for the typed velocity: 0.921·3 ≈ 2.763 for the example section.
                    dischargeValue.setText(formatNumber(3, computeDischarge(Double.parseDouble(manningValue.getText().toString()),
                                                                    computeSlopeFromVelocity(Double.parseDouble(velocityValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            case 2: if(manningValue.getText().toString().equals("") || widthValue.getText().toString().equals("") ||
                     depthValue.getText().toString().equals("") || bankSlopeValue.getText().toString().equals("") ||
                     dischargeValue.getText().toString().equals("")){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // Slope from the typed discharge; with the example section, Q=2.763 gives
                    // 0.00100.
                    slopeValue.setText(formatNumber(5, computeSlopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));
                    
                    // Velocity uses the unrounded slope derived from discharge, which makes it
                    // equal to Q/A; 2.763 over an area of 3 gives 0.921.
                    velocityValue.setText(formatNumber(3, computeVelocity(Double.parseDouble(manningValue.getText().toString()),
                                                                    computeSlopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            case 3: if(slopeValue.getText().toString().equals("") || widthValue.getText().toString().equals("") ||
                     depthValue.getText().toString().equals("") || bankSlopeValue.getText().toString().equals("") ||
                     velocityValue.getText().toString().equals("")){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // n is written with four decimals; with the example section, V=0.921 gives
                    // 0.0250.
                    manningValue.setText(formatNumber(4, computeManningFromVelocity(Double.parseDouble(velocityValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));
                    
                    // Discharge derives n again in full instead of reading the four-decimal text,
                    // so the result reduces to V·A.
                    dischargeValue.setText(formatNumber(3, computeDischarge(computeManningFromVelocity(Double.parseDouble(velocityValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            case 4: if(slopeValue.getText().toString().equals("") || widthValue.getText().toString().equals("") ||
                     depthValue.getText().toString().equals("") || bankSlopeValue.getText().toString().equals("") ||
                     dischargeValue.getText().toString().equals("")){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // n from the typed discharge; with the example section, Q=2.763 gives 0.0250.
                    manningValue.setText(formatNumber(4, computeManningFromDischarge(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    // Velocity uses the unrounded n, so it comes out as Q/A.
                    velocityValue.setText(formatNumber(3, computeVelocity(computeManningFromDischarge(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            // With a zero slope, or both b and m zero, no depth carries any discharge, and
            // solveDepth would never end.
            case 5: if(slopeValue.getText().toString().equals("") || manningValue.getText().toString().equals("") ||
                     widthValue.getText().toString().equals("") || bankSlopeValue.getText().toString().equals("") ||
                     dischargeValue.getText().toString().equals("") || Double.parseDouble(slopeValue.getText().toString()) == 0 ||
                     (Double.parseDouble(widthValue.getText().toString()) == 0 && Double.parseDouble(bankSlopeValue.getText().toString()) == 0)){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // solveDepth runs here and again in the velocity call below, because the found
                    // depth is not kept in a variable; each run costs the full search.
                    depthValue.setText(formatNumber(3, solveDepth(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));

                    // These three read the depth back from depthValue, so they use the
                    // three-decimal value just written. That readback depends on formatNumber's
                    // '.' separator. The velocity call below uses the unrounded depth from a
                    // second solveDepth run instead.
                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    // The depth argument here is a fresh solveDepth result, not the field text.
                    velocityValue.setText(formatNumber(3, computeVelocity(Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    solveDepth(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            // With a zero slope or depth no bank slope carries any discharge, and solveBankSlope
            // would never end.
            case 6: if(slopeValue.getText().toString().equals("") || manningValue.getText().toString().equals("") ||
                     widthValue.getText().toString().equals("") || depthValue.getText().toString().equals("") ||
                     dischargeValue.getText().toString().equals("") || Double.parseDouble(slopeValue.getText().toString()) == 0 || Double.parseDouble(depthValue.getText().toString()) == 0){
                     showToast(getResources().getString(R.string.inputerror));
                    } else {
                    // The searched bank slope is written rounded to two decimals.
                    bankSlopeValue.setText(formatNumber(2, solveBankSlope(Double.parseDouble(dischargeValue.getText().toString()),
                                                                    Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    unitFactor)));
                    
                    // From here on, m is read back from bankSlopeValue, so top width, area,
                    // perimeter and velocity all use the two-decimal value rather than the exact
                    // one the search found.
                    topWidthValue.setText(formatNumber(2, computeTopWidth(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));

                    areaValue.setText(formatNumber(2, computeArea(Double.parseDouble(widthValue.getText().toString()),
                                                                Double.parseDouble(depthValue.getText().toString()),
                                                                Double.parseDouble(bankSlopeValue.getText().toString()))));

                    perimeterValue.setText(formatNumber(2, computePerimeter(Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()))));
                    
                    // Velocity also reads the rounded bank slope from its field, unlike mode 5,
                    // which passes the search result directly.
                    velocityValue.setText(formatNumber(3, computeVelocity(Double.parseDouble(manningValue.getText().toString()),
                                                                    Double.parseDouble(slopeValue.getText().toString()),
                                                                    Double.parseDouble(widthValue.getText().toString()),
                                                                    Double.parseDouble(depthValue.getText().toString()),
                                                                    Double.parseDouble(bankSlopeValue.getText().toString()),
                                                                    unitFactor)));
                    }
                    break;
            default:;
        }
    }

    /**
     * Positions 0 to 6 are each stored as the mode and passed to setInputMode, which also clears
     * every field; any other position is ignored. Each case does the same two steps with the
     * position as the mode number.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 1: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 2: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 3: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 4: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 5: setSelectedPosition(position);
                setInputMode(position);
                break;
            case 6: setSelectedPosition(position);
                setInputMode(position);
                break;
        }
    }

    /**
     * Nothing happens: the previous mode and its field setup stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
