package si.cyralin.flowcalculator;

/**
 * The trapezoidal channel tab as the units switch reaches it: 0 selects metric units, 1 feet.
 */
public interface PositionCallback {

    public void select(int units);
}
