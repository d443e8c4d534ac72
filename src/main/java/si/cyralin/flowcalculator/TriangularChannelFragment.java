/*
 * Computes flow in a V-shaped open channel with the Manning equation and shows the inputs and
 * results in an Android fragment. A spinner picks one of seven cases; onItemSelected stores it,
 * and applyInputState enables that case's four input fields, disables and recolours the rest, and
 * empties them all. When show() is called it runs calculate for the stored case, which parses the
 * field text, solves for the unknown directly or by a stepwise search, and writes the unknown and
 * the derived geometry, velocity and discharge back as text through formatValue. The unit factor
 * manningCoefficient and the unit labels come from a saved preference in onResume and can be
 * switched by select; one of the two must run before calculate.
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
 * Implements the click, spinner, screen and index callbacks itself, so one instance takes the
 * dropdown clicks, the case choice, the show and hide calls and the unit switch; all of them act
 * on view fields bound in onCreateView, which must run first.
 */
public class TriangularChannelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ScreenCallback, IndexCallback {

    /**
     * Holds the spinner position, which is the flow case handed to applyInputState and calculate.
     */
    private int flowCase;
    /**
     * Lists the flow cases; its position becomes flowCase through onItemSelected.
     */
    Spinner selectionSpinner;
    /**
     * dropdown is the clickable header handled in onClick; dropdownImage is the panel that it
     * shows or hides.
     */
    RelativeLayout dropdown, dropdownImage;
    /**
     * iconDrop switches between the expand and collapse icons as the panel opens and closes.
     */
    ImageView iconDrop, imageDrop;
    /**
     * setUnitLabels rewrites the seven labels other than thetaLabel and degreeUnits; those two get
     * fixed text once in onCreateView and keep it across unit changes.
     */
    TextView thetaLabel, slopeUnits, depthUnits, topWidthUnits, perimeterUnits, areaUnits, velocityUnits, dischargeUnits, degreeUnits;
    /**
     * Row containers whose background applyInputState sets to mark each field as an input or a
     * computed value.
     */
    TableLayout slopeLayout, manningLayout, degreeLayout, depthLayout, bankSlopeLayout, topWidthLayout, perimeterLayout, areaLayout, velocityLayout, dischargeLayout;
    /**
     * Each field is an input in some cases and an output in others; calculate reads and writes
     * only their text, so every value passes through string form.
     */
    EditText slopeValue, manningValue, degreeValue, depthValue, bankSlopeValue, topWidthValue, perimeterValue, areaValue, velocityValue, dischargeValue;
    /**
     * Assigned in onResume from the activity's preferences and read only there.
     */
    SharedPreferences preferences;
    /**
     * Manning unit factor k, 1 for metres and 1.486 for feet. It stays 0 until onResume() or select()
     * sets it. Every formula multiplies or divides by it, so it must be set before calculate runs.
     */
    double manningCoefficient;
    /**
     * Receives the posted TriangularChannelScrollTask when the diagram panel is opened.
     */
    ScrollView scrollView;

    /**
     * Velocity V = (k/n) R^(2/3) S^(1/2), with R = A/P = s*y / (2*sqrt(1+s^2)). Here slope is the
     * bed slope and s the bank slope, as in the solve* helpers below. Example: n = 0.013, slope =
     * 0.001, s = 1, y = 1, k = 1 gives R = 0.3536, R^(2/3) = 0.5 and V = 1.216.
     */
    private static double velocityManning(double n, double slope, double s, double y, double k){
        return((k/n)*(Math.pow((s*y)/(2*(Math.pow((1+(Math.pow(s,2))), 0.5))), (2.0/3.0))*(Math.pow(slope, 0.5))));
    }

    /**
     * The same velocity times the area s*y*y, so Q = V*A. The example above has A = 1 and Q =
     * 1.216.
     */
    private static double dischargeManning(double n, double slope, double s, double y, double k){
        return((k/n)*(Math.pow((s*y)/(2*(Math.pow((1+(Math.pow(s,2))), 0.5))), (2.0/3.0))*(Math.pow(slope, 0.5)))*s*y*y);
    }

    /**
     * Solves the Manning equation for the bed slope: S = (v*n / (k*R^(2/3)))^2,
     * with s as the bank slope. With v = 1.216, n = 0.013, s = 1, y = 1, k = 1 this gives
     * (0.03162)^2 ≈ 0.00100. A depth of 0 makes A/P equal 0/0, so the result is NaN.
     */
    private static double solveSlopeFromVelocity(double v, double n, double s, double y, double k){
        return(Math.pow((v*n)/(Math.pow((areaFromDepth(y, s)/wettedPerimeter(y, s)),(2.0/3.0))*k), 2));
    }

    /**
     * Bed slope from discharge: S = (q*n / (k*A*R^(2/3)))^2, the velocity form with v replaced by
     * q/A. With q = 1.216, n = 0.013, s = 1, y = 1, k = 1 the area is 1, R^(2/3) = 0.5, and S =
     * (0.03162)^2 ≈ 0.00100. A zero depth gives 0/0 for R and a NaN result.
     */
    private static double solveSlopeFromDischarge(double q, double n, double s, double y, double k){
        return(Math.pow((q*n)/((Math.pow((areaFromDepth(y, s)/wettedPerimeter(y, s)),(2.0/3.0))*areaFromDepth(y, s)*k)), 2));
    }

    /**
     * Roughness from velocity: n = k*R^(2/3)*S^(1/2)/v, with slope the bed slope and s the bank
     * slope. With v = 1.216, slope = 0.001, s = 1, y = 1, k = 1 this is 1*0.5*0.03162/1.216 ≈
     * 0.0130. A zero v divides by zero and yields an infinite or NaN double, not an exception.
     */
    private static double solveRoughness(double v, double slope, double s, double y, double k){
        return((Math.pow((areaFromDepth(y, s)/wettedPerimeter(y, s)),(2.0/3.0))*k*Math.pow(slope, 0.5))/(v));
    }

    /**
     * Roughness from discharge: n = k*A*R^(2/3)*S^(1/2)/q. The same figures with q = 1.216 and A =
     * 1 give n ≈ 0.0130; a q of 0 gives an infinite or NaN double.
     */
    private static double solveRoughnessFromDischarge(double q, double slope, double s, double y, double k){
        return((Math.pow((areaFromDepth(y, s)/wettedPerimeter(y, s)),(2.0/3.0))*k*Math.pow(slope, 0.5)*areaFromDepth(y, s))/(q));
    }

    // Steps the depth up by 0.0001 until the computed discharge exceeds q
    private static double solveDepthStepwise(double q, double n, double slope, double s, double k){
        // Discharge grows with depth as y^(8/3), so the first step whose discharge passes q marks
        // the root. With q = 1.216, n = 0.013, bed slope 0.001, s = 1, k = 1 the discharge at
        // depth 1 is about 1.21626, so the loop stops there after about 10,000 passes. A q of 0 or
        // less stops it at the first step, and a NaN discharge, as from a negative bed slope,
        // fails the <= test and stops it there too; both return about 0.
        double depth=0;
        do{
            // The depth is a running sum of 0.0001 steps, so it carries small floating-point drift
            // rather than being an exact multiple.
            depth=depth+0.0001;
        }while(((k/n)*(Math.pow((s*depth)/(2*(Math.pow((1+(Math.pow(s,2))), 0.5))), (2.0/3.0))*(Math.pow(slope, 0.5)))*s*depth*depth)<=q);
        // Backs off one step to the last depth whose discharge was at or below q, so the result
        // lies within 0.0001 below the root; the example above returns about 0.9999.
        return(depth-0.0001);
    }

    // Steps the bank slope up by 0.0001 until the computed discharge exceeds q
    private static double solveSideSlopeStepwise(double q, double n, double slope, double y, double k){
        // The same stepping runs over the bank slope with the depth y fixed. Discharge rises with
        // the bank slope because both A = bankSlope*y^2 and R grow with it. It returns the last
        // step at or below q, within 0.0001 of the root, and needs positive n, bed slope, y and k
        // to end. With the example figures (q = 1.216, y = 1) it stops near 1 after about 10,000
        // passes.
        double bankSlope=0;
        do{
            bankSlope=bankSlope+0.0001;
        }while(((k/n)*(Math.pow((bankSlope*y)/(2*(Math.pow((1+(Math.pow(bankSlope,2))), 0.5))), (2.0/3.0))*(Math.pow(slope, 0.5)))*bankSlope*y*y)<=q);
        return(bankSlope-0.0001);
    }

    /**
     * A V-section of depth y whose banks spread s horizontally per unit of depth is a triangle of
     * top width 2*s*y, so its area is half of 2*s*y times y. Example: y = 2, s = 1.5 gives 6.
     */
    private static double areaFromDepth(double y, double s){
        return ((s)*y*y);
    }

    /**
     * Each bank adds s*y of width at the surface. Example: y = 2, s = 1.5 gives 6.
     */
    private static double topWidth(double y, double s){
        return(2*s*y);
    }

    /**
     * Each bank's wetted length is the hypotenuse of y and s*y, which is y*sqrt(1+s^2); two banks
     * double it. Example: y = 1, s = 1 gives 2.828.
     */
    private static double wettedPerimeter(double y, double s){
        return(2*y*(Math.pow((1+(Math.pow(s,2))), 0.5)));
    }

    /**
     * Since s is horizontal run per unit of depth, atan(s) is each bank's angle from the vertical,
     * and twice it is the angle between the banks. Example: s = 1 gives 90, s = 0 gives 0, and
     * large s approaches 180.
     */
    private static double bankAngleDegrees(double s){
        return(2*Math.toDegrees(Math.atan(s)));
    }

    // This formats the values to the specified number of decimal places
    public static String formatValue(int places, double value){
        // places must lie from 0 to 5; any other value leaves formatter null, and the
        // setDecimalFormatSymbols call below throws a NullPointerException.
        DecimalFormat formatter = null;
        switch (places){
            case 0:formatter = new DecimalFormat("0");
                break;
            case 1:formatter = new DecimalFormat("0.0");
                break;
            case 2:formatter = new DecimalFormat("0.00");
                break;
            case 3:formatter = new DecimalFormat("0.000");
                break;
            case 4:formatter = new DecimalFormat("0.0000");
                break;
            case 5:formatter = new DecimalFormat("0.00000");
                break;
        }
        // Builds symbols for the default locale and then forces the decimal separator to '.', so
        // the text reads 1.216 even where the locale would use a comma; Double.parseDouble accepts
        // only '.', so written values stay parseable if read back.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(otherSymbols);
        // None of the patterns has a grouping separator, so large values print without one, and
        // DecimalFormat rounds half-even by default. Example: formatValue(3, 1.21626) gives 1.216
        // and formatValue(0, 90.0) gives 90.
        return formatter.format(value);
    }

    // Method to get the selected flow type
    public int getFlowCase(){
        // Holds the position last stored by onItemSelected; show() hands it to calculate.
        return flowCase;
    }

    /**
     * Empties all ten fields, inputs and outputs alike, so a following calculate finds empty
     * inputs and shows the input-error toast until new values are typed. applyInputState calls it
     * on every case change and hide() calls it directly.
     */
    public void clearInputs(){
        slopeValue.setText("");
        manningValue.setText("");
        degreeValue.setText("");
        depthValue.setText("");
        bankSlopeValue.setText("");
        topWidthValue.setText("");
        areaValue.setText("");
        perimeterValue.setText("");
        velocityValue.setText("");
        dischargeValue.setText("");
    }

    /**
     * Only binds views and the spinner. Unit labels and k are set later by onResume() or select(), and
     * both need the TextViews bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tri_dropdown, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView3);
        selectionSpinner = (Spinner) rootView.findViewById(R.id.spinnerSelection3);
        // The listener is set before the adapter; the spinner reports its first selection after
        // layout, which reaches onItemSelected with position 0, so every view that applyInputState
        // touches must be bound before this method returns.
        selectionSpinner.setOnItemSelectedListener(this);
        // Each position of this array is taken as a flow case number, so its item order must match
        // the cases in applyInputState and calculate.
        ArrayAdapter<CharSequence> dropdownAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.tabThreeSpinner, android.R.layout.simple_spinner_item);
        dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectionSpinner.setAdapter(dropdownAdapter);

        thetaLabel = (TextView)rootView.findViewById(R.id.degreeText3);
        // The degree row shows the angle between the banks from bankAngleDegrees.
        thetaLabel.setText(" (θ): ");

        slopeUnits = (TextView)rootView.findViewById(R.id.slopeUnits3);
        depthUnits = (TextView)rootView.findViewById(R.id.depthUnits3);
        topWidthUnits = (TextView)rootView.findViewById(R.id.topWidthUnits3);
        areaUnits = (TextView)rootView.findViewById(R.id.areaUnits3);
        perimeterUnits = (TextView)rootView.findViewById(R.id.perimeterUnits3);
        velocityUnits = (TextView)rootView.findViewById(R.id.velocityUnits3);
        dischargeUnits = (TextView)rootView.findViewById(R.id.dischargeUnits3);
        degreeUnits = (TextView)rootView.findViewById(R.id.degreeUnits3);
        // setUnitLabels never touches degreeUnits, so the degree sign set here holds in both unit
        // systems.
        degreeUnits.setText("°");

        slopeLayout = (TableLayout)rootView.findViewById(R.id.slopeLayout3);
        manningLayout = (TableLayout)rootView.findViewById(R.id.manningLayout3);
        degreeLayout = (TableLayout)rootView.findViewById(R.id.degreeLayout3);
        depthLayout = (TableLayout)rootView.findViewById(R.id.depthLayout3);
        bankSlopeLayout = (TableLayout)rootView.findViewById(R.id.bankSlopeLayout3);
        topWidthLayout = (TableLayout)rootView.findViewById(R.id.topWidthLayout3);
        areaLayout = (TableLayout)rootView.findViewById(R.id.areaLayout3);
        perimeterLayout = (TableLayout)rootView.findViewById(R.id.perimeterLayout3);
        velocityLayout = (TableLayout)rootView.findViewById(R.id.velocityLayout3);
        dischargeLayout = (TableLayout)rootView.findViewById(R.id.dischargeLayout3);

        slopeValue = (EditText)rootView.findViewById(R.id.slopeValue3);
        manningValue = (EditText)rootView.findViewById(R.id.manningValue3);
        degreeValue = (EditText)rootView.findViewById(R.id.degreeValue3);
        depthValue = (EditText)rootView.findViewById(R.id.depthValue3);
        bankSlopeValue = (EditText)rootView.findViewById(R.id.bankSlopeValue3);
        topWidthValue = (EditText)rootView.findViewById(R.id.topWidthValue3);
        areaValue = (EditText)rootView.findViewById(R.id.areaValue3);
        perimeterValue = (EditText)rootView.findViewById(R.id.perimeterValue3);
        velocityValue = (EditText)rootView.findViewById(R.id.velocityValue3);
        dischargeValue = (EditText)rootView.findViewById(R.id.dischargeValue3);

        // Only the header gets a click listener, and onClick checks for its id.
        dropdown = (RelativeLayout) rootView.findViewById(R.id.dropdown3);
        dropdown.setOnClickListener(this);
        iconDrop = (ImageView) rootView.findViewById(R.id.iconDrop3);
        imageDrop = (ImageView) rootView.findViewById(R.id.imageDrop3);
        dropdownImage = (RelativeLayout) rootView.findViewById(R.id.dropdownImage3);

        return rootView;
    }

    /**
     * In every case exactly four rows get the colour rgb(F5,65,45) and their fields enabled,
     * matching the four fields that calculate checks for that case; the rest get rgb(BB,E5,35) and
     * are disabled as outputs. The degree, top width, area and perimeter rows are outputs in all
     * seven cases. Each case ends with clearInputs, so switching case discards every value; an
     * unknown case changes nothing.
     */
    public void applyInputState(int flowCase) {
        switch(flowCase){
            // Forward case: bed slope, n, depth and bank slope in; velocity and discharge out.
            case 0:
                slopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); manningLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); dischargeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));

                slopeValue.setEnabled(true); manningValue.setEnabled(true); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(false); dischargeValue.setEnabled(false);
                clearInputs();
                break;
            // Velocity, n, depth and bank slope in; the bed slope becomes an output.
            case 1:
                slopeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); manningLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); dischargeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));

                slopeValue.setEnabled(false); manningValue.setEnabled(true); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(true); dischargeValue.setEnabled(false);
                clearInputs();
                break;
            // Discharge, n, depth and bank slope in; bed slope and velocity out.
            case 2:
                slopeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); manningLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); dischargeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));

                slopeValue.setEnabled(false); manningValue.setEnabled(true); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(false); dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Bed slope, velocity, depth and bank slope in; n becomes an output.
            case 3:
                slopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); manningLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); dischargeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));

                slopeValue.setEnabled(true); manningValue.setEnabled(false); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(true); dischargeValue.setEnabled(false);
                clearInputs();
                break;
            // Bed slope, discharge, depth and bank slope in; n and velocity out.
            case 4:
                slopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); manningLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); dischargeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));

                slopeValue.setEnabled(true); manningValue.setEnabled(false); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(false); dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Bed slope, n, bank slope and discharge in; depth becomes an output found by stepwise
            // search.
            case 5:
                slopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); manningLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); dischargeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));

                slopeValue.setEnabled(true); manningValue.setEnabled(true); degreeValue.setEnabled(false); depthValue.setEnabled(false); bankSlopeValue.setEnabled(true); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(false); dischargeValue.setEnabled(true);
                clearInputs();
                break;
            // Bed slope, n, depth and discharge in; the bank slope becomes an output found by
            // stepwise search.
            case 6:
                slopeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); manningLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45)); degreeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); depthLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));
                bankSlopeLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); topWidthLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); areaLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); perimeterLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35));
                velocityLayout.setBackgroundColor(Color.rgb(0xBB, 0xE5, 0x35)); dischargeLayout.setBackgroundColor(Color.rgb(0xF5, 0x65, 0x45));

                slopeValue.setEnabled(true); manningValue.setEnabled(true); degreeValue.setEnabled(false); depthValue.setEnabled(true); bankSlopeValue.setEnabled(false); topWidthValue.setEnabled(false);
                areaValue.setEnabled(false); perimeterValue.setEnabled(false); velocityValue.setEnabled(false); dischargeValue.setEnabled(true);
                clearInputs();
                break;
        }
    }

    // This method is used to perform calculations
    public void calculate(int flowCase){
        // Each case first checks that its four inputs are non-empty and shows the input-error
        // toast otherwise. Only empty text is caught; text that Double.parseDouble rejects throws
        // NumberFormatException, which show() turns into the same toast. An unknown flowCase does
        // nothing. Outputs are rebuilt from field text, so a solved value is derived again inside
        // each later expression rather than read from its field.
        switch (flowCase){
            // FORWARD ANALYSIS
            case 0:
                // The && chain stops at the first empty field, so the parse calls below see only
                // non-empty text.
                if (!slopeValue.getText().toString().equals("") && !manningValue.getText().toString().equals("") && !depthValue.getText().toString().equals("") && !bankSlopeValue.getText().toString().equals("")){
                    // With k = 1, bed slope 0.001, n 0.013, depth 1 and bank slope 1 fill the six
                    // outputs with 90, 2.00, 1.00, 2.83, 1.216 and 1.216.
                    degreeValue.setText(formatValue(0, bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2, areaFromDepth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2,wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    velocityValue.setText(formatValue(3,velocityManning(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()),
                            Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    dischargeValue.setText(formatValue(3,dischargeManning(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND SLOPE (VELOCITY)
            case 1:
                if (!manningValue.getText().toString().equals("") && !depthValue.getText().toString().equals("")&& !bankSlopeValue.getText().toString().equals("") && !velocityValue.getText().toString().equals("")) {
                    // Five decimals keep small bed slopes such as 0.00100 visible.
                    slopeValue.setText(formatValue(5, solveSlopeFromVelocity((Double.parseDouble(velocityValue.getText().toString())), Double.parseDouble(manningValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    degreeValue.setText(formatValue(0, bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2, areaFromDepth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Discharge feeds the just-solved slope back into dischargeManning, so it
                    // equals the entered velocity times area up to rounding: velocity 1.216 with
                    // area 1 shows a slope of 0.00100 and a discharge of 1.216.
                    dischargeValue.setText(formatValue(3, dischargeManning(Double.parseDouble(manningValue.getText().toString()), (solveSlopeFromVelocity((Double.parseDouble(velocityValue.getText().toString())), Double.parseDouble(manningValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND SLOPE (DISCHARGE)
            case 2:
                if (!manningValue.getText().toString().equals("") && !depthValue.getText().toString().equals("") && !bankSlopeValue.getText().toString().equals("") && !dischargeValue.getText().toString().equals("")) {
                    // Example: discharge 1.216, n 0.013, depth 1, bank slope 1 and k = 1 show a
                    // bed slope of 0.00100.
                    slopeValue.setText(formatValue(5, solveSlopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    degreeValue.setText(formatValue(0, bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2, areaFromDepth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Velocity from the solved slope works out to discharge divided by area, 1.216
                    // / 1 in the example.
                    velocityValue.setText(formatValue(3, velocityManning(Double.parseDouble(manningValue.getText().toString()), (solveSlopeFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND ROUGHNESS
            case 3:
                if (!slopeValue.getText().toString().equals("") && !depthValue.getText().toString().equals("") && !bankSlopeValue.getText().toString().equals("") && !velocityValue.getText().toString().equals("")) {
                    // Four decimals show n as 0.0130 for velocity 1.216, bed slope 0.001, depth 1
                    // and bank slope 1.
                    manningValue.setText(formatValue(4, solveRoughness(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    degreeValue.setText(formatValue(0, bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2, areaFromDepth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Putting the solved n back into dischargeManning gives velocity times area,
                    // 1.216 in the example.
                    dischargeValue.setText(formatValue(3, dischargeManning((solveRoughness(Double.parseDouble(velocityValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                                    Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)),
                            Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()),
                            Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND ROUGHNESS (DISCHARGE)
            case 4:
                if (!slopeValue.getText().toString().equals("") && !depthValue.getText().toString().equals("") && !bankSlopeValue.getText().toString().equals("") && !dischargeValue.getText().toString().equals("")) {
                    // The same example with discharge 1.216 also shows n as 0.0130.
                    manningValue.setText(formatValue(4, solveRoughnessFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    degreeValue.setText(formatValue(0, bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2, areaFromDepth(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2, wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Velocity from the solved n equals discharge over area.
                    velocityValue.setText(formatValue(3, velocityManning(solveRoughnessFromDischarge(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                                            Double.parseDouble(bankSlopeValue.getText().toString()), Double.parseDouble(depthValue.getText().toString()), manningCoefficient),
                            Double.parseDouble(slopeValue.getText().toString()), Double.parseDouble(bankSlopeValue.getText().toString()),
                            Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND WATER DEPTH (ITERATIVE)
            case 5:
                // With a zero bed or bank slope no depth carries any discharge, and the search
                // would never end.
                if (!slopeValue.getText().toString().equals("") && !manningValue.getText().toString().equals("") && !bankSlopeValue.getText().toString().equals("") && !dischargeValue.getText().toString().equals("") && Double.parseDouble(slopeValue.getText().toString()) != 0 && Double.parseDouble(bankSlopeValue.getText().toString()) != 0){
                    // The stepwise search runs here and again for each of the four fields below,
                    // five full searches per press, since each field rebuilds the depth from text.
                    // With discharge 1.216, n 0.013, bed slope 0.001, bank slope 1 and k = 1 the
                    // unrounded 0.9999 shows as 1.000.
                    depthValue.setText(formatValue(3, solveDepthStepwise(Double.parseDouble(dischargeValue.getText().toString()),
                            Double.parseDouble(manningValue.getText().toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(bankSlopeValue.getText().toString()),
                            manningCoefficient)));
                    // The angle needs only the entered bank slope, not the solved depth.
                    degreeValue.setText(formatValue(0,bankAngleDegrees(Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Top width, area and perimeter use the unrounded depth from a fresh search,
                    // so they can differ slightly from values worked out from the three-decimal
                    // depth shown.
                    topWidthValue.setText(formatValue(2, topWidth((solveDepthStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(bankSlopeValue.getText().toString()), manningCoefficient)), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    areaValue.setText(formatValue(2,areaFromDepth((solveDepthStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(bankSlopeValue.getText().toString()), manningCoefficient)), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    perimeterValue.setText(formatValue(2,wettedPerimeter((solveDepthStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(bankSlopeValue.getText().toString()), manningCoefficient)), Double.parseDouble(bankSlopeValue.getText().toString()))));
                    // Velocity rebuilds the depth with a fifth search; in the example it comes to
                    // about 1.216.
                    velocityValue.setText(formatValue(3, velocityManning(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                            Double.parseDouble(bankSlopeValue.getText().toString()), (solveDepthStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                                    toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(bankSlopeValue.getText().toString()), manningCoefficient)), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
            // FIND BANK SLOPE (ITERATIVE)
            case 6:
                // With a zero bed slope or depth no bank slope carries any discharge, and the search
                // would never end.
                if (!slopeValue.getText().toString().equals("") && !manningValue.getText().toString().equals("") && !depthValue.getText().toString().equals("") && !dischargeValue.getText().toString().equals("") && Double.parseDouble(slopeValue.getText().toString()) != 0 && Double.parseDouble(depthValue.getText().toString()) != 0){
                    // The angle comes from a fresh bank-slope search before the bank slope field
                    // is even written; each of the six fields in this case reruns the search.
                    degreeValue.setText(formatValue(0,bankAngleDegrees(solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()),
                            Double.parseDouble(manningValue.getText().toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()),
                            manningCoefficient))));
                    // Two decimals here, while the angle and the geometry use the unrounded bank
                    // slope. With discharge 1.216, n 0.013, bed slope 0.001, depth 1 and k = 1 it
                    // shows 1.00 and an angle of 90.
                    bankSlopeValue.setText(formatValue(2,solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()),
                            Double.parseDouble(manningValue.getText().toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                    topWidthValue.setText(formatValue(2, topWidth(Double.parseDouble(depthValue.getText().toString()), (solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)))));
                    areaValue.setText(formatValue(2,areaFromDepth(Double.parseDouble(depthValue.getText().toString()), (solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)))));
                    perimeterValue.setText(formatValue(2,wettedPerimeter(Double.parseDouble(depthValue.getText().toString()), (solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                            toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)))));
                    velocityValue.setText(formatValue(3, velocityManning(Double.parseDouble(manningValue.getText().toString()), Double.parseDouble(slopeValue.getText().toString()),
                            (solveSideSlopeStepwise(Double.parseDouble(dischargeValue.getText().toString()), Double.parseDouble(manningValue.getText().
                                    toString()), Double.parseDouble((slopeValue.getText().toString())), Double.parseDouble(depthValue.getText().toString()), manningCoefficient)),
                            Double.parseDouble(depthValue.getText().toString()), manningCoefficient)));
                }else{
                    showToast(getResources().getString(R.string.inputerror));
                } break;
        }
    }

    // This method is used to show a toast
    private void showToast(String message){
        // getActivity() supplies the context, so this needs the fragment attached to an activity.
        Toast toast = Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT);
        // Casts the default toast view to LinearLayout and centres its first child's text, so a
        // message that wraps stays centred.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        // An empty layout has no text child to centre, and the toast shows unchanged.
        if (toastLayout.getChildCount() > 0) {
            TextView textView = (TextView) toastLayout.getChildAt(0);
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    @Override
    public void show() {
        // Text that is no number, such as a lone "-" or ".", gets the input-error toast.
        try {
            // flowCase is the spinner's last position, so the calculation matches the fields
            // applyInputState enabled.
            calculate(getFlowCase());
        } catch (NumberFormatException e) {
            showToast(getResources().getString(R.string.inputerror));
        }
    }

    /**
     * Index 0 gives metre labels and k = 1, index 1 gives foot labels and k = 1.486, and any other
     * index changes nothing. It neither stores the choice, which onResume reloads from
     * "unitsThree", nor recomputes, so shown values keep their old units until the next calculate.
     */
    @Override
    public void select(int index) {
        switch(index){
            case 0:
                setUnitLabels(0);
                manningCoefficient = 1;
                break;
            case 1:
                setUnitLabels(1);
                manningCoefficient = 1.486;
                break;
        }
    }

    /**
     * Leaves no stale results in the fields; the case, colours and enabled states stay as they
     * were.
     */
    @Override
    public void hide() {
        clearInputs();
    }

    /**
     * Stores the case without touching the views; onItemSelected pairs it with applyInputState.
     */
    public void setFlowCase(int flowCase) {this.flowCase = flowCase;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateView, so the label views exist when setUnitLabels runs. The "unitsThree"
     * flag defaults to false, so with no saved value the fragment starts in metres with k = 1, and
     * each resume replaces any unsaved choice made through select.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Activity.getPreferences opens the preference file tied to the hosting activity.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        if (preferences.getBoolean("unitsThree", false)){
            setUnitLabels(1);
            manningCoefficient = 1.486;
        } else {
            setUnitLabels(0);
            manningCoefficient = 1;
        }
    }

    // This changes the unit labels
    private void setUnitLabels(int selectedSystem){
        // Only 0 and 1 are handled; other values leave the labels as they are.
        switch (selectedSystem){
            case 0:
                slopeUnits.setText("m/m"); depthUnits.setText("m"); topWidthUnits.setText("m"); areaUnits.setText("m²"); perimeterUnits.setText("m"); velocityUnits.setText("m/s");
                dischargeUnits.setText("m³/s");
                break;
            case 1:
                slopeUnits.setText("ft/ft"); depthUnits.setText("ft"); topWidthUnits.setText("ft"); areaUnits.setText("ft²"); perimeterUnits.setText("ft"); velocityUnits.setText("ft/s");
                dischargeUnits.setText("ft³/s");
                break;
        }
    }

    /**
     * Toggles the diagram panel under the header and swaps the header icon to match its state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dropdown3:
                // Only GONE and VISIBLE are handled; a panel left INVISIBLE matches neither case
                // and the click does nothing.
                switch (dropdownImage.getVisibility()) {
                    case View.GONE:
                        iconDrop.setImageResource(R.drawable.ic_action_collapse);
                        dropdownImage.setVisibility(View.VISIBLE);
                        // Posting defers the task through the scroll view's message queue until
                        // after this click handler returns.
                        scrollView.post(new TriangularChannelScrollTask(this));
                        break;
                    case View.VISIBLE:
                        iconDrop.setImageResource(R.drawable.ic_action_expand);
                        dropdownImage.setVisibility(View.GONE);
                } break;
        }
    }

    /**
     * Leaving nothing selected keeps the previous case and field state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Each of positions 0 to 6 stores the case and then rebuilds the form through applyInputState,
     * which also clears every field; any other position is ignored and the previous case stays in
     * force.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 1:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 2:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 3:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 4:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 5:
                setFlowCase(position);
                applyInputState(position);
                break;
            case 6:
                setFlowCase(position);
                applyInputState(position);
                break;
        }
    }
}
