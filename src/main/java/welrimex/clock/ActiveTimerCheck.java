/*
 * Reports whether the tracker's clock holds a timer with this name that is not paused, reading the
 * timer map under the same lock the clock's tick loop uses.
 */
package welrimex.clock;

import app.core.Callback;

public class ActiveTimerCheck implements Callback {
  public final HeartbeatTracker tracker;

  public ActiveTimerCheck(HeartbeatTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public Object call(Object name) {
    HeartbeatClock clock = tracker.clock;
    String timerName = (String) name;
    boolean active;
    synchronized (clock) {
      TickTimer timer = clock.timers.get(timerName);
      active = (timer != null && !timer.paused);
    }
    return active;
  }

}
