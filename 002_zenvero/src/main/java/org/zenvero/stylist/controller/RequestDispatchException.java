/*
 * Unchecked exception with an optional message passed to RuntimeException.
 */
package org.zenvero.stylist.controller;

public class RequestDispatchException extends RuntimeException {

  public RequestDispatchException() {
    super();
  }
  public RequestDispatchException(String msg) {
    super(msg);
  }
}
