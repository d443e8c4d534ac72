package si.cyralin.flowcalculator;

/**
 * The rectangular channel tab as the units switch reaches it: 0 selects metric units, 1 feet.
 */
public interface SelectionCallback {

    public void select(int units);
}
