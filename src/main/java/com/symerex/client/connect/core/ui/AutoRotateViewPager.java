/*
 * Extends ViewPager with a timed slideshow and wrap-around at both ends. A handler message with
 * code 0 moves forward one page and reschedules itself every rotateIntervalMillis. Window
 * visibility, key presses and touches start and stop this loop, so the slideshow pauses while the
 * user interacts. At the first or last page, a left or right key or a long enough drag jumps to
 * the opposite end. setCurrentItem(int) maps an index into a block of the adapter shifted by
 * actualCount times 5000.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager.widget.ViewPager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import java.lang.ref.WeakReference;

import androidx.viewpager.widget.PagerAdapter;

public class AutoRotateViewPager
      extends ViewPager
{

   public boolean       autoRotateEnabled;
   public boolean       autoRotating;
   public Handler       rotateHandler;

   public final int     rotateInterval  = ClientConfig.getInstance().getInt("auto_rotate_interval");
   /**
    * The config value is in seconds; for example, 5 gives 5000 ms.
    */
   public long          rotateIntervalMillis = rotateInterval * 1000L;
   /**
    * A drag must cover more than this many pixels before it counts as a swipe toward a neighbor.
    */
   public final int     minDragDistance = getResources().getDimensionPixelSize(R.dimen.full_bleed_minimum_drag);
   public float         downX;
   /**
    * The number of real items, set by the caller; it is used for the offset and as the landing
    * index when sliding back from the first position.
    */
   public int           actualCount;
   private static final int ROTATION_OFFSET_FACTOR = 5000;

   public AutoRotateViewPager(Context context)
   {
      super(context);
      initRotation();
   }

   public AutoRotateViewPager(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initRotation();
   }

   public static class RotateHandler
         extends Handler
   {
      /**
       * Weak, so queued rotation messages do not keep a discarded pager alive; once the pager is
       * collected, the loop simply stops.
       */
      public final WeakReference<AutoRotateViewPager> pagerRef;

      public RotateHandler(AutoRotateViewPager pager)
      {
         this.pagerRef = new WeakReference<AutoRotateViewPager>(pager);
      }

      @Override
      public void handleMessage(Message msg)
      {
         super.handleMessage(msg);
         switch(msg.what)
         {
         case 0:
            AutoRotateViewPager pager = pagerRef.get();
            if(pager != null)
            {
               pager.slideToNeighbor(1);
               long interval = pager.rotateIntervalMillis;
               if(pager.rotateHandler != null)
               {
                  // Removing pending messages first keeps exactly one rotation message queued.
                  pager.rotateHandler.removeMessages(0);
                  pager.rotateHandler.sendEmptyMessageDelayed(0, interval);
               }
            }
            break;
         }
      }
   }

   private int getOffset()
   {
      // For example, actualCount 4 gives an offset of 20000; an empty adapter gives 0.
      return getAdapter().getCount() == 0 ? 0 : actualCount * ROTATION_OFFSET_FACTOR;
   }

   public final void initRotation()
   {
      rotateHandler = new RotateHandler(this);

      if(AppManager.isMobile())
      {
         this.addOnPageChangeListener(pageChangeListener);
      }
   }

   public final void slideToNeighbor(int direction)
   {
      PagerAdapter adapter = getAdapter();
      if(adapter != null)
      {
         int count = adapter.getCount();
         // With one page or none, there is nothing to slide to.
         if(count > 1)
         {
            int currentIndex = getCurrentItem();
            // Direction 0 moves back; any other value moves forward.
            currentIndex = direction == 0 ? currentIndex - 1 : currentIndex + 1;
            // To provide "infinite scroll" effect, when we reach the first or
            // last item,
            // reset the position to actualCount - 1 or 0 without animating to
            // reset the offset
            if(currentIndex < 0)
            {
               setCurrentItem(actualCount - 1, false);
            }
            else if(currentIndex == count)
            {
               setCurrentItem(0, false);
            }
            else
            {
               setCurrentItem(currentIndex, true);
            }
         }
      }
   }

   /**
    * Start the auto-rotate clock if enabled and not already running
    */
   public void startAutoRotate()
   {
      if(!autoRotating && autoRotateEnabled)
      {
         long interval = rotateIntervalMillis;
         if(rotateHandler != null)
         {
            rotateHandler.removeMessages(0);
            rotateHandler.sendEmptyMessageDelayed(0, interval);
         }

         autoRotating = true;
      }
   }

   /**
    * Stop the auto-rotate clock if it is running
    */
   public void stopAutoRotate()
   {
      if(rotateHandler != null && autoRotating)
      {
         autoRotating = false;
         rotateHandler.removeMessages(0);
      }
   }

   public void setAutoRotateEnabled(boolean autoRotateEnabled)
   {
      this.autoRotateEnabled = autoRotateEnabled;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event)
   {
      // Key down pauses rotation and key up resumes it, so the timer restarts from the last key
      // release.
      if(event.getAction() == KeyEvent.ACTION_UP)
      {
         startAutoRotate();
      }
      else if(event.getAction() == KeyEvent.ACTION_DOWN)
      {
         stopAutoRotate();
         if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
         {
            if(getCurrentItem() == 0)
            {
               slideToNeighbor(0);
               // Returning true consumes the key so the ViewPager does not handle it as well.
               return true;
            }
         }
         else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
         {
            if(getCurrentItem() == getAdapter().getCount() - 1)
            {
               slideToNeighbor(1);
               return true;
            }
         }
      }

      return super.dispatchKeyEvent(event);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev)
   {
      int touchAction = ev.getActionMasked();
      int eventAction = ev.getAction();
      int dragDirection = -1;

      switch(eventAction)
      {
      case MotionEvent.ACTION_DOWN:
         downX = ev.getX();
         break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
         // 1 means the finger moved left past the threshold (go forward), 0 means it moved right
         // (go back), and -1 means neither. With threshold 50, downX 300 and x 200, the difference
         // is 100 > 50, giving 1.
         dragDirection = downX - ev.getX() > minDragDistance ? 1 : (ev.getX() - downX > minDragDistance ? 0 : -1);
         break;
      }

      boolean result = false;
      switch(touchAction)
      {
      case MotionEvent.ACTION_DOWN:
         stopAutoRotate();
         break;
      case MotionEvent.ACTION_UP:
         // Rotation resumes on release whatever the drag did.
         startAutoRotate();
         // At the first or last item, a drag past the minimum distance slides to the
         // neighboring page and consumes the event.
         if(dragDirection == 0 && getCurrentItem() == 0)
         {
            slideToNeighbor(0);
            result = true;
         }
         else if(dragDirection == 1 && getCurrentItem() == getAdapter().getCount() - 1)
         {
            slideToNeighbor(1);
            result = true;
         }
         else
         {
            result = super.dispatchTouchEvent(ev);
         }
         break;
      default:
         result = super.dispatchTouchEvent(ev);
         break;
      }

      return result;
   }

   @Override
   public void onWindowVisibilityChanged(int visibility)
   {
      super.onWindowVisibilityChanged(visibility);
      if(visibility != View.VISIBLE)
      {
         stopAutoRotate();
      }
      else
      {
         startAutoRotate();
      }
   }
   
   @Override
	public void setCurrentItem(int item) {
	   if(getAdapter().getCount() == 0) {
		   super.setCurrentItem(item, false);
	   }
	   else
	   {
		  // The index wraps by the adapter count and then shifts into the offset block. With count
		  // 8, actualCount 4 and item 10, the target is 2 + 20000 = 20002. The two-argument call
		  // goes to ViewPager, so this method does not recurse.
		  item = item % getAdapter().getCount();
		  this.setCurrentItem(item + getOffset(), false);
	   }
   }

   public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

      @Override
      public void onPageScrollStateChanged(int state){}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

      @Override
      public void onPageSelected(int position) {
    	  // Reported only while the pager has focus; the listener is registered only on mobile.
    	  if (hasFocus()) {
    		  sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    	  }
      }
   };
   
   public void setActualCount(int count)
   {
	   this.actualCount = count;
   }
}
