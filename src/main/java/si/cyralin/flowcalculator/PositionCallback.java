package si.cyralin.flowcalculator;

/**
 * Single select(int) method, separate from the other identical callbacks.
 */
public interface PositionCallback {

    public void select(int positionIndex);
}
