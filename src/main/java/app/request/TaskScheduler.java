package app.request;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scheduler extends {@link java.util.Timer} to provide intra-client registration and add task methods
 */
public class TaskScheduler extends Timer {

    public Map<String, ScheduledTask> tasks = null;
    public SdkContext sdk = null;

    /**
     * Abstract class that manages an active flag and lock for a task
     */
    public abstract class ScheduledTask extends TimerTask {

        public boolean active = false;
        public Object lock = new Object();
        

        /**
         * Constructing a task registers and schedules it at once. A task with the same name is
         * cancelled and replaced first, because a TimerTask instance cannot be rescheduled.
         */
        public ScheduledTask(String name, long delay, long period) {

            try {
                if ((name == null) || (name.isEmpty())) {
                    sdk.log('E', "Cannot add task. Invalid name");
                } else if (delay < 0 || period < 0) {
                    sdk.log('E', "Cannot add task (%s). Period/Delay invalid. Period = %d Delay = %d", name, period, delay);
                } else {
                    cancelTask(name);
                    tasks.put(name, this);
                    // A period of zero schedules a one-shot task. A new task starts inactive, so
                    // run does nothing until resumeTask is called.
                    if (period == 0) {
                        schedule(this, delay);
                    } else {
                        schedule(this, delay, period);
                    }
                }
            } catch (Exception e) {
                sdk.logException(e, 'E', "Exception while initializing scheduler name(%s)", name);
            }

        }

        /**
         * Method from Runnable that is concluded with the active parameter and calls abstract method shouldContinue
         */
        public void run() {
            // The lock makes cancelTask wait for a running shouldContinue to finish before the
            // task is marked inactive.
            synchronized (lock) {
                if (active) {
                    if (!shouldContinue()) {
                        // Returning false only deactivates the task; the timer keeps firing it
                        // until cancelTask is called or it is resumed again.
                        active = false;
                    }
                }
            }
        }

        /**
         * Abstract method that returns if run will continue its TimerTask task
         * @return (boolean)
         */
        public abstract boolean shouldContinue();

    }

    /**
     * Constructor initializes the SDK context and new map of string to ScheduledTask
     * @param context (SdkContext)
     */
    public TaskScheduler(SdkContext context) {
        super();
        sdk = context;
        tasks = new HashMap<>();

    }

    /**
     * Sets active to true on task, if null then returns false to display failure to resume task
     * @param name (String)
     * @return (boolean)
     */
    public boolean resumeTask(String name) {
        ScheduledTask task = tasks.get(name);
        if (task != null) {
            if (!task.active) {
                task.active = true;
            }
            return true;
        }

        return false;
    }

    /**
     * Cancels a task and removes it from map and purges it, if null task returns false to display failure
     * @param name (String)
     * @return (boolean)
     */
    public boolean cancelTask(String name) {

        ScheduledTask task = tasks.get(name);
        if (task != null) {
            synchronized (task.lock) {
                task.active = false;
                task.cancel();
            }
            tasks.remove(name);
            // purge removes cancelled tasks from the timer queue, so replaced tasks do not build
            // up.
            purge();
            return true;
        }
        return false;
    }

}
