/*
 * Holds one public compile-time integer constant, _all, fixed at zero and readable without an
 * instance.
 */
package lib.common.image.upload;

public class BR {
  public static final int _all = 0;
}
