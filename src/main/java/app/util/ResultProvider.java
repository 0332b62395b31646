/*
 * Single-method interface; implementers supply a ResultValue whenever getResult is called.
 */
package app.util;

import app.compose.lambdas.ResultValue;

public interface ResultProvider {
    ResultValue getResult();
}
