/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.evrevio.oscarDriver;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
