/*
 * Drives MagnifierActivity under Robolectric and checks it through its views and the shadowed
 * Camera it holds. start fixes the camera's zoom limit and the permission before the activity is
 * built, camera() reads the activity's camera back, and the helpers tap buttons, send touch events
 * or hold a rotate button. The tests cover the permission, zoom, torch, freeze, turning the camera
 * and the preview, and releasing the camera.
 */
package com.zenreria.zdzq.activty;

import static com.tools.assistant.app.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tools.assistant.app.R;
import com.zenreria.zdzq.view.MagnifierView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest {
   private ActivityController<MagnifierActivity> controller;
   private MagnifierActivity activity;

   /** Robolectric's camera keeps its parameters per camera, so the activity opens with these. */
   private void start(boolean granted, int maxZoom) {
      Camera camera = Camera.open();
      Camera.Parameters p = camera.getParameters();
      p.set("zoom-supported", "true");
      p.set("max-zoom", maxZoom);
      camera.setParameters(p);
      // Released so the activity can open the camera itself; the parameters set here stay for it.
      camera.release();
      if (granted) {
         shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
      }
      // setup takes the activity through create, start and resume, so each test begins on a
      // running screen.
      this.controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
      this.activity = this.controller.get();
   }

   private Camera camera() {
      // Read anew on each call, since after a pause and resume the field holds an open camera
      // again.
      return ReflectionHelpers.getField(this.activity, "camera");
   }

   private int zoomAfter(int id, int taps) {
      for (int i = 0; i < taps; i++) {
         this.activity.findViewById(id).performClick();
      }
      return this.camera().getParameters().getZoom();
   }

   private void touch(int id, int... actions) {
      for (int action : actions) {
         // Events go straight to the activity's onTouch with all times and coordinates at zero;
         // only the action matters here.
         this.activity.onTouch(this.activity.findViewById(id), MotionEvent.obtain(0, 0, action, 0, 0, 0));
      }
   }

   /** Holding a rotate button for over 500 ms, then moving, turns the preview one step. */
   private void hold(int id) throws InterruptedException {
      this.touch(id, MotionEvent.ACTION_DOWN);
      // The sleep passes real time only; the main looper is not idled before the move.
      Thread.sleep(600);
      this.touch(id, MotionEvent.ACTION_MOVE);
   }

   private boolean previewShown() {
      return ((FrameLayout) this.activity.findViewById(fl_preview)).getChildAt(0) instanceof MagnifierView
            && this.activity.findViewById(empty_view).getVisibility() == View.GONE;
   }

   @Test
   public void opensTheCameraIntoThePreview() {
      this.start(true, 30);
      assertTrue(this.previewShown());
      // The ad network gives no banner here, so loadBanner leaves the container hidden.
      assertEquals(View.GONE, this.activity.findViewById(bannerView).getVisibility());
      // Level 2 is the torch button's off state; torchTurnsOnAndOff shows level 1 for on.
      assertEquals(2, ((ImageButton) this.activity.findViewById(iv_magnifier2)).getDrawable().getLevel());
   }

   @Test
   public void withoutPermissionControlsAreHarmlessAndGrantingOpensTheCamera() {
      this.start(false, 30);
      assertEquals("未授予相机权限，无法使用此功能。相机权限用于放大镜功能。",
            ((TextView) this.activity.findViewById(empty_view_detail)).getText().toString());
      // Each control is tapped with no camera open, to check that none fails or brings up the
      // preview.
      for (int id : new int[] {iv_zoom_in, iv_zoom_out, iv_magnifier2, iv_freeze}) {
         this.activity.findViewById(id).performClick();
      }
      this.touch(iv_rotate_right, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
      assertFalse(this.previewShown());

      TextView grant = this.activity.findViewById(empty_view_button);
      assertEquals("去授权", grant.getText().toString());
      grant.performClick();
      Intent settings = shadowOf(this.activity).getNextStartedActivity();
      assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
      // The settings page gives no result, so RESULT_CANCELED is what arrives; AdActivity matches
      // only the request code and calls onPermissionGranted, which now finds the permission and
      // opens the camera.
      shadowOf(this.activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
      assertTrue(this.previewShown());
   }

   @Test
   public void zoomStepsByATenthAndClamps() {
      this.start(true, 25);
      // With max zoom 25 a step is a tenth, 2.5, taken as 2; twelve taps in stop at 25, one out
      // gives 23, twelve out stop at 0.
      assertEquals(2, this.zoomAfter(iv_zoom_in, 1));
      assertEquals(25, this.zoomAfter(iv_zoom_in, 12));
      assertEquals(23, this.zoomAfter(iv_zoom_out, 1));
      assertEquals(0, this.zoomAfter(iv_zoom_out, 12));
      assertTrue(shadowOf(this.camera()).hasRequestedAutoFocus());
   }

   @Test
   public void zoomBelowTenStillSteps() {
      this.start(true, 5);
      // A tenth of 5 rounds down to 0, yet one tap still moves the zoom to 1.
      assertEquals(1, this.zoomAfter(iv_zoom_in, 1));
   }

   @Test
   public void torchTurnsOnAndOff() throws InterruptedException {
      this.start(true, 30);
      ImageButton torch = this.activity.findViewById(iv_magnifier2);
      for (String mode : new String[] {"torch", "off"}) {
         int level = torch.getDrawable().getLevel();
         torch.performClick();
         // The level changes some time after the click, so the loop idles the main looper every 10
         // ms for up to 2 seconds until it moves.
         for (int i = 0; i < 200 && torch.getDrawable().getLevel() == level; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
         }
         assertEquals(mode, this.camera().getParameters().getFlashMode());
         assertEquals(mode.equals("torch") ? 1 : 2, torch.getDrawable().getLevel());
      }
   }

   @Test
   public void freezeStopsThePreviewAndBlocksZoom() {
      this.start(true, 30);
      View freeze = this.activity.findViewById(iv_freeze);
      for (boolean frozen : new boolean[] {true, false}) {
         freeze.performClick();
         assertEquals(!frozen, shadowOf(this.camera()).isPreviewing());
         assertEquals(frozen ? R.mipmap.ic_magnifier3_1 : R.mipmap.ic_magnifier3,
               shadowOf(freeze.getBackground()).getCreatedFromResId());
         // Zoom carries over between the two rounds: while frozen a tap leaves it at 0; unfrozen,
         // one tap steps by a tenth of 30 to 3.
         assertEquals(frozen ? 0 : 3, this.zoomAfter(iv_zoom_in, 1));
      }
   }

   @Test
   public void rotateTapsTurnTheCameraAndHoldsTurnThePreview() throws InterruptedException {
      this.start(true, 30);
      ShadowCamera camera = shadowOf(this.camera());
      // The orientation starts at 90, so right taps go to 180, 270 and wrap to 0; a left tap then
      // goes back to 270.
      for (int orientation : new int[] {180, 270, 0}) {
         this.touch(iv_rotate_right, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
         assertEquals(orientation, camera.getDisplayOrientation());
      }
      this.touch(iv_rotate_left, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
      assertEquals(270, camera.getDisplayOrientation());

      View preview = ((FrameLayout) this.activity.findViewById(fl_preview)).getChildAt(0);
      this.hold(iv_rotate_left);
      // A hold turns the preview view, not the camera: one left step from 0 gives 355 and one
      // right step brings it back to 0; the release after a hold counts as no tap, so the camera
      // stays at 270.
      assertEquals(355f, preview.getRotation(), 0f);
      this.hold(iv_rotate_right);
      this.touch(iv_rotate_right, MotionEvent.ACTION_UP);
      assertEquals(0f, preview.getRotation(), 0f);
      assertEquals(270, camera.getDisplayOrientation());
   }

   @Test
   public void backFinishesAndLeavingReleasesTheCamera() {
      this.start(true, 30);
      ShadowCamera camera = shadowOf(this.camera());
      // Gaining window focus makes the activity ask the camera to autofocus.
      this.activity.onWindowFocusChanged(true);
      assertTrue(camera.hasRequestedAutoFocus());
      this.activity.findViewById(iv_back).performClick();
      assertTrue(this.activity.isFinishing());
      this.controller.pause().stop().destroy();
      assertTrue(camera.isReleased());
   }

   @Test
   public void theBackgroundReleasesTheCameraAndComingBackReopensIt() {
      this.start(true, 30);
      ShadowCamera camera = shadowOf(this.camera());
      this.controller.pause();
      assertTrue(camera.isReleased());
      this.controller.resume();
      assertFalse(shadowOf(this.camera()).isReleased());
      assertTrue(this.previewShown());
   }
}
