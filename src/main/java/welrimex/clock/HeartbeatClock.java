package welrimex.clock;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import media.heartbeat.sdk.core.DefaultLogger;
import media.heartbeat.sdk.core.Logger;

/**
 * Holds named timers and ticks them on a background looper every 250 ms; the map must only be
 * touched while holding this object's monitor.
 */
public final class HeartbeatClock {

  /**
   * A {@code TickEvent} is used to indicate the current status of a timer
   * during a tick.
   */
  public class TickEvent {

    public String name;
    public double interval;
    public int tick;

    public TickEvent(String name, double interval, int tick) {
      this.name = name;
      this.interval = interval;
      this.tick = tick;
    }
  }

  /**
   * A {@code ClockThread} is used to schedule ticks from a background
   * thread.
   */
  public class ClockThread extends HandlerThread {

    public Handler handler;
    public boolean stopped = false;

    public ClockThread() {
      super("VideoHeartbeatClock");

      // The thread has to be started before getLooper() can return a looper for the handler.
      start();

      if (getLooper() == null) {
        ((DefaultLogger) logger).error(tag, "Unable to obtain looper thread.");
      } else {
        handler = new Handler(getLooper());
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!stopped) {
              // Timers are only advanced while the clock is not running, and then only the ones
              // not flagged paused.
              if (!running) {

                // Tick timers that are active while paused.
                ArrayList<TickEvent> events = new ArrayList<>();

                // Calculate next state of the clock. Keep track of the events that need to
                // fired during this tick (this is a synchronous operation).
                synchronized (HeartbeatClock.this) {
                  Iterator<Map.Entry<String, TickTimer>> iterator = timers.entrySet().iterator();
                  while (iterator.hasNext()) {
                    Map.Entry<String, TickTimer> entry = iterator.next();
                    TickTimer timer = entry.getValue();
                    if (!timer.paused) {
                      long now = new Date().getTime();
                      // Fires up to 125 ms early, half the 250 ms polling period, so a due timer
                      // is not pushed a whole poll late.
                      boolean willTick = (now > (timer.expiresAt - 125));
                      if (willTick) {
                        timer.count++;
                        timer.updateExpiry();
                        // Timers of one second or shorter are not logged, which keeps the fast
                        // ones out of the debug log.
                        if (timer.interval > 1) {
                          ((DefaultLogger) logger).debug(tag, "#_onTick() > " + timer.name + "(" + timer.count + " | " + timer.interval + " | " + timer.remaining + ")");
                        }
                      }

                      if (willTick) {
                        // remaining -1 ticks forever; a positive count fires that many more times,
                        // and once it reaches 0 the timer is dropped on its next due tick without
                        // firing.
                        if (timer.remaining != 0) {
                          events.add(new TickEvent(timer.name, timer.interval, timer.count));
                          if (timer.remaining != -1) {
                            timer.remaining--;
                          }
                        } else {
                          // Removing through the iterator is what lets entries leave the map
                          // during the loop without a ConcurrentModificationException.
                          iterator.remove();
                        }
                      }
                    }
                  }
                }

                // Notify about ticks for the timers that fired.
                if (!events.isEmpty()) {

                  // Events go out after the lock is released, so an owner handler can touch the
                  // timers without blocking the tick loop.
                  for (TickEvent event : events) {
                    String name = event.name;
                    double interval = event.interval;
                    int tick = event.tick;
                    String label = name + ".tick";

                    Map<String, Object> data = new HashMap<>();
                    data.put("name", label);
                    data.put("interval", interval);
                    data.put("tick", tick);

                    owner.triggerEvent(label, data);
                  }
                  events.clear();
                }
              }
              // Reposting itself keeps the loop alive; setting stopped ends it after the current
              // pass.
              handler.postDelayed(this, (long) 250.0);
            }
          }
        });
      }
    }
  }

  public HeartbeatTracker owner;
  public Logger logger;

  public boolean running;
  public String tag;

  public Map<String, TickTimer> timers;
  public ClockThread thread;

  public HeartbeatClock(HeartbeatTracker owner, Logger logger) {
    this.owner = owner;
    this.tag = HeartbeatClock.class.getSimpleName();
    this.logger = logger;
    this.running = false;
    this.timers = new HashMap<>();

    this.thread = new ClockThread();
  }

}
