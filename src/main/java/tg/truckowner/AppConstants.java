/*
 * A final, empty class in the app package with no members.
 */
package tg.truckowner;

public final class AppConstants {
}
