/*
 * Holds one byte array in a package-private field, with no accessors.
 */
package norbevik.www.kdpro.model.bean;

public class NotifyEvent {

    byte[] data;

}
