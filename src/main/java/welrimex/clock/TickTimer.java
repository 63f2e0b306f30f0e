/*
 * Holds a named timer's tick count, remaining ticks, pause flag and next expiry in epoch
 * milliseconds, which the clock's tick loop advances.
 */
package welrimex.clock;

import java.util.Date;

public final class TickTimer {

  public String name;
  public int count;
  public int remaining;
  public double interval;
  public boolean paused;
  public long expiresAt;

  public TickTimer(String name, double interval, int remaining) {
    this.interval = interval;
    this.name = name;
    this.paused = false;
    this.remaining = remaining;

    reset();
  }

  public final void updateExpiry() {
    // Interval is in seconds: 1.5 gives now plus 1499 ms.
    expiresAt = new Date().getTime() + ((long)(interval * 1000)) - 1;
  }

  public void reset() {
    count = 0;

    // Get next expiry time.
    new Date().getTime();
    updateExpiry();
  }

}
