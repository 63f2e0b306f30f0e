/*
 * Keeps a lock-guarded list of one-shot callbacks with due times; a Timer exists only while the
 * list is non-empty, and ScheduledTask polls every 250 ms, runs and removes due entries, and stops
 * the timer once the list empties.
 */
package welrimex.rules;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import app.core.Callback;
import media.heartbeat.sdk.core.DefaultLogger;

public class TaskScheduler {

  public ArrayList<ScheduledAction> tasks;
  public String tag;
  public Timer timer;
  public DefaultLogger logger;
  public Object lock;

  public TaskScheduler(DefaultLogger logger) {
    if (logger == null) {
      throw new Error("Reference to the logger cannot be NULL.");
    }

    this.logger = logger;
    this.tag = TaskScheduler.class.getSimpleName();

    this.tasks = new ArrayList<>();
    this.lock = new Object();
  }

  public Object scheduleTask(Callback callback, long delay) {
    logger.info(this.tag, "#scheduleTask()");
    // With delay 1000 at time T the due time is T+999, and since polls come every 250 ms the
    // callback runs up to about 250 ms after that.
    long dueTime = new Date().getTime() + delay - 1;

    ScheduledAction action = new ScheduledAction(callback, dueTime);
    synchronized (lock) {
      this.tasks.add(action);
      // Only the first task added to an empty list starts a timer, whose first poll comes 250 ms
      // later.
      if (this.tasks.size() == 1) {
        logger.info(this.tag, "#startTimer()");
        timer = new Timer();
        timer.schedule(new ScheduledTask(this), (long) 250, (long) 250);
      }
    }
    return action;
  }

  public void cancelTask(Object taskObj) {
    logger.info(this.tag, "#cancelTask()");
    synchronized (lock) {
      this.tasks.remove(taskObj);
      if (this.tasks.size() == 0) this.stopTimer();
    }
  }

  public final void stopTimer() {
    if (timer != null) {
      logger.info(this.tag, "#stopTimer()");
      timer.cancel();
      timer = null;
    }
  }

  public class ScheduledAction {

    public Callback callback;
    public long dueTime;

    public ScheduledAction(Callback callback, long dueTime) {
      this.callback = callback;
      this.dueTime = dueTime;
    }
  }

}
