/*
 * Runnable that delivers results queued in a BaseFragmentChanger's retained state once the host is
 * resumed. Each result goes to the listener registered under its tag and is removed only after
 * delivery, so results with no listener stay queued.
 */
package app.base;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.RetainedState;

import java.util.ArrayList;
import java.util.Collection;

public final class PendingResultRunner implements Runnable {
      public final BaseFragmentChanger changer;
      
      public PendingResultRunner(BaseFragmentChanger changer) {
          this.changer = changer;
      }
      
      @Override
      public final void run() {
          BaseFragmentChanger changer = this.changer;
          // When the host is not resumed, every result stays queued.
          if (changer.host.isResumed()) {
              RetainedState state = changer.retainedState;
              try {
                  if (state.results.isEmpty()) return;
                  
                  // A copy of the values is iterated because delivered entries are removed from
                  // state.results inside the loop.
                  for (BaseFragmentChanger.PendingResult o : new ArrayList<>((Collection<BaseFragmentChanger.PendingResult>) state.results.values())) {
                      try {
                          // A result whose tag has no listener, or whose delivery throws, stays in
                          // state.results.
                          FragmentListener listener = (FragmentListener) changer.listeners.get(o.tag);
                          if (listener != null) {
                              listener.deliverResult(o.tag, o.params, o.result);
                              state.results.remove(o.tag);
                          }
                      } catch (Exception e) {
                          new RuntimeException("tag: " + o.tag.toString(), e);
                      }
                  }
              } catch (Exception e) {
                  // Ignored; undelivered results stay pending
              }
          }
      }

}
