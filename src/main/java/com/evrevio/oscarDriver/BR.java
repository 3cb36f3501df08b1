/*
 * Holds the data binding library's variable ids; _all, with value 0, is the only one.
 */
package com.evrevio.oscarDriver;

public class BR {
  public static final int _all = 0;
}
