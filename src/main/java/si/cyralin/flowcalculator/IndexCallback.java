package si.cyralin.flowcalculator;

/**
 * The triangular channel tab as the units switch reaches it: 0 selects metric units, 1 feet.
 */
public interface IndexCallback {

    public void select(int units);
}
