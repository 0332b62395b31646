/*
 * Checked exception pairing a non-empty message with an integer error code, either supplied
 * directly or fixed when wrapping another exception.
 */
package app.errors;

import com.google.android.gms.common.internal.Preconditions;

public final class CodedException extends Exception {
  
  public final int errorCode ;
  
  public  CodedException(final String message, final int errorCode){
    // An empty or null message makes the precondition check throw before this exception exists.
    super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
    this.errorCode = errorCode;
  }
 
  public  CodedException( final String message,  final Exception exc){
    super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."), exc);
    // Wrapped exceptions always carry the generic error code.
    this.errorCode = 13;
    
  }
}
