package si.cyralin.flowcalculator;

/**
 * Single select(int) method, separate from the other identical callbacks.
 */
public interface IndexCallback {

    public void select(int positionIndex);
}
