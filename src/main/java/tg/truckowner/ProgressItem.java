/*
 * Plain mutable record of one progress item's percentage, colour and height, with no range checks.
 */
package tg.truckowner;

public class ProgressItem {
    public double progressItemPercentage;
    public int color;
    public int height;
}
