/*
 * Final Target implementation with no members, so it cannot be subclassed.
 */
package app.image.target;

public final class EmptyTarget implements Target {

}
