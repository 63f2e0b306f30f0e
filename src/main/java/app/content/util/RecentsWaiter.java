/*
 * Completes a Completable once pending recents calls have settled or a wait runs out. When
 * pendingCount is above zero, it blocks the subscribing thread on a latch in RecentsState for at
 * most five seconds. It then completes in every case.
 */
package app.content.util;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RecentsWaiter implements rx.Completable.OnSubscribe {
   public static final RecentsWaiter INSTANCE = new RecentsWaiter();

   @Override
   public final void call(rx.CompletableSubscriber value) {
      rx.CompletableSubscriber subscriber = (rx.CompletableSubscriber)value;
      EventConstants.LogLevel errorLevel = EventConstants.LogLevel.ERROR;
      EventConstants.LogLevel debugLevel = EventConstants.LogLevel.DEBUG;
      String tag;
      if(RecentsState.pendingCount > 0) {
         // Each wait gets a fresh one-count latch, stored in shared RecentsState where other code
         // can reach it.
         RecentsState.latch = new CountDownLatch(1);
         Logger2.getInstance().log(RecentsState.TAG, debugLevel, "waitForRecentsEventToFinish, Pending RecentsEvents");

         boolean finished;
         try {
            // This returns false if the count has not reached zero within five seconds.
            finished = RecentsState.latch.await(5L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            Logger2.getInstance().log(RecentsState.TAG, errorLevel, "waitForRecentsEventToFinish, Interrupted thread {}", e.getMessage());
            // An interrupt counts as finished, so only a real timeout logs the timeout message.
            finished = true;
         }

         if(!finished) {
            Logger2 logger = Logger2.getInstance();
            tag = RecentsState.TAG;
            logger.log(tag, errorLevel, "Timed out waiting for recents event to finish");
         }
      }

      Logger2.getInstance().log(RecentsState.TAG, debugLevel, "waitForRecentsEventToFinish, Done.");
      // Timeout and interrupt also end here, so subscribers never receive onError from this
      // source.
      subscriber.onCompleted();
   }
}
