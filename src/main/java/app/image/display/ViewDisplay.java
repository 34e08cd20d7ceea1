/*
 * Empty ImageDisplay implementation that adds no fields or methods of its own.
 */
package app.image.display;

public class ViewDisplay implements ImageDisplay {

}
