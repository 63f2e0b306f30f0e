package welrimex.rules;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import app.core.Callback;

/**
 * Polled by the scheduler's Timer; runs every task whose due time has passed.
 */
public class ScheduledTask extends TimerTask {

  public final TaskScheduler scheduler;

  public ScheduledTask(TaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    // Tasks to be fired.
    List<TaskScheduler.ScheduledAction> firedActions = new ArrayList<>();

    // Get now in milliseconds.
    long now = new Date().getTime();

    // Collect the due tasks so the callbacks run outside the
    // synchronized block below.
    synchronized (scheduler.lock) {
      // The index only moves on when nothing was removed, because removing shifts the next item
      // into slot i.
      for (int i = 0; i < scheduler.tasks.size(); ) {
        TaskScheduler.ScheduledAction scheduledTask = scheduler.tasks.get(i);
        if (now >= scheduledTask.dueTime) {
          firedActions.add(scheduledTask);
          scheduler.tasks.remove(i);
        } else {
          i++;
        }
      }
      // Stops the timer once the list is empty; the next scheduleTask makes a new one.
      if (scheduler.tasks.size() == 0) scheduler.stopTimer();
    }

    // Calling callback functions outside of the synchronized block.
    for (TaskScheduler.ScheduledAction scheduledTask : firedActions) {
      Callback callback = scheduledTask.callback;
      // Callbacks always receive null, and they run outside the lock so that one which schedules
      // or cancels a task does not block on it.
      callback.call(null);
    }
  }

}
