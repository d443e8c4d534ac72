package si.cyralin.flowcalculator;

/**
 * Receives a position index; same signature as the three interfaces below.
 */
public interface NavigationCallback {

    public void select(int positionIndex);
}
