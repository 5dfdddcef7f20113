/*
 * Declares an empty public class with no fields or methods.
 */
package brinoria.status.save.share;

public class testing {

}
