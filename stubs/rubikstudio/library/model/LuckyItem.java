/*
 * Stand-in for the lucky wheel library (rubikstudio.library), which no registry serves: a small
 * working wheel with only the members this app calls.
 */
package rubikstudio.library.model;

/** One slot of the wheel. */
public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
