/*
 * Runs SafekActivity's scan on Robolectric's main looper clock: tapStart toggles the scan,
 * advanceTo moves the clock to a time counted from setUp, and image and spinning read each icon's
 * drawable and animation. The tests check the top bar, that the five icons finish at the times in
 * DONE_AT and a toast follows, that stopping cancels a scan, and that a new scan keeps its circle
 * animation.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tools.assistant.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SafekActivityTest {
   private static final int[] ICONS = {R.id.iv_rap, R.id.iv_dns, R.id.iv_fish, R.id.iv_wifi, R.id.iv_listner};
   /**
    * Matched by index to ICONS, in milliseconds from the first tap: iv_rap is done at 3000 and
    * iv_listner last at 10000.
    */
   private static final int[] DONE_AT = {3000, 4000, 6000, 8000, 10000};
   private static final int MARGIN = 50;
   private SafekActivity activity;
   private long origin;

   @Before
   public void setUp() {
      this.activity = Robolectric.buildActivity(SafekActivity.class).setup().get();
      // Taken right after setup, so every time in the tests counts from here, where the first tap
      // is made.
      this.origin = SystemClock.uptimeMillis();
   }

   /** The next idle re-enables the button, which the debouncing listener disabled. */
   private void tapStart() {
      this.activity.findViewById(R.id.start).performClick();
   }

   /**
    * Idles the main looper to that time after the first tap. Idling runs the spinning icons'
    * frames, which may move the clock a frame further, so checks keep a margin of MARGIN.
    */
   private void advanceTo(long millis) {
      // Idles only the time still left to the target; when the clock is already past it, nothing
      // is idled.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, this.origin + millis - SystemClock.uptimeMillis())));
   }

   private int image(int id) {
      return shadowOf(((ImageView) this.activity.findViewById(id)).getDrawable()).getCreatedFromResId();
   }

   private boolean spinning(int id) {
      View icon = this.activity.findViewById(id);
      // An icon counts as spinning only while it is visible, animated and still showing the round
      // icon.
      return icon.getVisibility() == View.VISIBLE && icon.getAnimation() != null
            && this.image(id) == R.mipmap.anime_round_icon;
   }

   @Test
   public void topBarShowsTheTitleAndGoesBack() {
      QMUITopBarLayout topbar = this.activity.findViewById(R.id.topbar);
      assertEquals("网络优化", topbar.getTitleView().getText().toString());
      this.activity.findViewById(R.id.qmui_topbar_item_left_back).performClick();
      assertTrue(this.activity.isFinishing());
   }

   @Test
   public void scanDoneAtEachTimeThenToast() {
      this.tapStart();
      assertEquals(R.mipmap.stop_icon, this.image(R.id.start));
      for (int i = 0; i < ICONS.length; i++) {
         // Just before its time the icon still spins and no toast has come; just after, it shows
         // the done mark.
         this.advanceTo(DONE_AT[i] - MARGIN);
         assertTrue(this.spinning(ICONS[i]));
         assertNull(ShadowToast.getLatestToast());
         this.advanceTo(DONE_AT[i] + MARGIN);
         assertEquals(R.mipmap.right_icon, this.image(ICONS[i]));
      }
      assertEquals("优化完成", ShadowToast.getTextOfLatestToast());
      assertEquals(R.mipmap.start_icon, this.image(R.id.start));
      assertNotNull(this.activity.findViewById(R.id.iv_anime).getAnimation());
      // The circle animation on iv_anime outlasts the scan's end at 10000 and is gone after 11000.
      this.advanceTo(11000 + MARGIN);
      assertNull(this.activity.findViewById(R.id.iv_anime).getAnimation());
   }

   @Test
   public void stopHidesTheIconsAndCancelsTheScan() {
      this.tapStart();
      this.advanceTo(1000);
      this.tapStart();
      assertEquals(R.mipmap.start_icon, this.image(R.id.start));
      for (int id : ICONS) {
         assertEquals(View.GONE, this.activity.findViewById(id).getVisibility());
      }
      // Restarted at 2000, so this scan's iv_rap is due at 5000; still spinning at 3500 shows the
      // stopped scan's step at 3000 no longer runs.
      this.advanceTo(2000);
      this.tapStart();
      this.advanceTo(3500);
      assertTrue(this.spinning(R.id.iv_rap));
      this.advanceTo(5000 + MARGIN);
      assertEquals(R.mipmap.right_icon, this.image(R.id.iv_rap));
      assertNull(ShadowToast.getLatestToast());
   }

   @Test
   public void aScanStartedJustAfterOneEndsKeepsItsMainCircle() {
      this.tapStart();
      // The first scan ended at 10000 and the second starts at 10500, so by 12000 the first scan's
      // circle removal due at 11000 has passed without stopping the new circle.
      this.advanceTo(10500);
      this.tapStart();
      this.advanceTo(12000);
      assertNotNull(this.activity.findViewById(R.id.iv_anime).getAnimation());
   }
}
