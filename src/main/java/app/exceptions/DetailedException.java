package app.exceptions;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Base exception whose detail message must not be empty.
 */
public abstract class DetailedException extends Exception {

  /**
   * Creates an exception without a detail message.
   */
  protected DetailedException() {}

  /*
   * @param detailMessage the detail message for this exception.
   */
  public DetailedException(String detailMessage) {
    // The check can only run after super(), which must come first; the no-argument constructor
    // skips it entirely.
    super(detailMessage);

    Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty");
  }
}
