package coroutines;

import app.view.AdFactory;

/**
 * Sentinel states that StateHolder compares by identity; each constant must stay a distinct
 * instance.
 */
public final class States {
    /**
     * This state indicates that the current coroutine is not completed nor cancelled yet.
     */
    public static final AdFactory stateRegistered = new AdFactory("STATE_REG", 5);

    /**
     * This state indicates that the current coroutine is successfully completed/resumed.
     */
    public static final AdFactory stateCompleted = new AdFactory("STATE_COMPLETED", 5);

    /**
     * This state indicates that the current coroutine is cancelled.
     */
    public static final AdFactory stateCancelled = new AdFactory("STATE_CANCELLED", 5);
}
