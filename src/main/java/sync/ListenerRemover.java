/*
 * Runnable that, when run, removes a stored Firebase event registration by calling
 * removeEventCallback on the query's a field.
 */
package sync;

import com.firebase.client.Query;
import com.firebase.client.core.EventRegistration;

public final class ListenerRemover implements Runnable {
    public final EventRegistration registration;
    public final Query query;

    public ListenerRemover(Query query, EventRegistration eventRegistration) {
        this.query = query;
        this.registration = eventRegistration;
    }

    @Override
    public void run() {
        this.query.a.removeEventCallback(this.registration);
    }
}
