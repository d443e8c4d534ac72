package si.cyralin.flowcalculator;

/**
 * The circular pipe tab as the units switch reaches it: 0 selects metric units, 1 feet.
 */
public interface NavigationCallback {

    public void select(int units);
}
