package au.com.melmeren.point.background;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BackgroundController {

    /**
     * Suspend function: Java callers supply a Continuation and receive Object.
     */
    Object sendEvent(String token, Continuation<? super Unit> continuation);

    void setErrorListener(BackgroundErrorListener errorListener);

    void start();

    void stop();
}
