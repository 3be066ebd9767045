package au.com.melmeren.point;

/**
 * Represents an invalid project ID error.
 */
public final class InvalidProjectIdError extends EmptyItemError {

    /**
     * Constructs an error instance with the message "Invalid ProjectID".
     */
    public InvalidProjectIdError()
    {
        // The message is fixed; callers cannot supply their own text.
        super("Invalid ProjectID");
    }

}
