/*
 * Turns the device camera into a magnifier. The camera from Camera.open is shown in a
 * MagnifierView inside fl_preview. Zoom, torch and rotation changes edit one shared
 * Camera.Parameters object and write it back with setParameters. These three controls do nothing
 * while the camera is null or the preview is frozen. The camera is opened from initViews,
 * onPermissionGranted or onResume and released in onPause and onDestroy, so openCamera resets the
 * control state each time. Touches on the two rotate buttons go through onTouch, which chooses
 * between a 90-degree camera turn and a 5-degree preview turn by how long the press lasts.
 */
package com.zenreria.zdzq.activty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.view.MagnifierView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.tools.assistant.app.R;

import d.c.a.j0;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;
import java.util.HashMap;

public final class MagnifierActivity extends AdActivity implements View.OnTouchListener {
   /**
    * The open camera, or null when none could be opened or after onPause or onDestroy released it;
    * most methods test it before doing anything.
    */
   private Camera camera;
   /**
    * True while the freeze button has stopped the preview; zoom, torch and rotate requests are
    * ignored then.
    */
   private boolean frozen;
   /**
    * Upper bound for zoomLevel, read in openCamera; it stays 0 until a camera opens, so the
    * zoom-in button's check fails before then.
    */
   private int maxZoom;
   /**
    * Read once per openCamera; every change edits this same object and writes the whole of it
    * back, so zoom, torch and rotation settings accumulate in it.
    */
   private Camera.Parameters cameraParameters;
   private MagnifierView previewView;
   /**
    * Camera display orientation in degrees, always one of 0, 90, 180 or 270 after
    * rotateOrientation.
    */
   private int orientation = 90;
   /**
    * Rotation of the preview view itself, kept in 5-degree steps from 0 to 355.
    */
   private float previewRotation;
   /**
    * Time in milliseconds of the last ACTION_DOWN on a rotate button, which onTouch compares
    * against a 500 ms threshold.
    */
   private long lastTouchTime;
   /**
    * Zoom index kept between 0 and maxZoom by applyZoomStep.
    */
   private int zoomLevel;
   /**
    * Created lazily by findCachedView and maps view ids to views.
    */
   private HashMap viewCache;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_magnifier;
   }

   @Override
   protected boolean isAdEnabled() {
      return false;
   }

   @Override
   protected void initViews() {
      this.loadBanner((FrameLayout) this.findCachedView(R.id.bannerView), (FrameLayout) this.findCachedView(R.id.bannerView2));
      this.findCachedView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            finish();
         }
      });
      this.findCachedView(R.id.iv_magnifier2).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            MagnifierActivity.this.toggleFlash();
         }
      });
      this.findCachedView(R.id.iv_zoom_out).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // applyZoomStep would clamp at 0 anyway; this check avoids a redundant setParameters
            // and focus pass.
            if (MagnifierActivity.this.zoomLevel > 0) {
               MagnifierActivity.this.applyZoomStep(false);
            }

         }
      });
      this.findCachedView(R.id.iv_zoom_in).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            if (MagnifierActivity.this.zoomLevel < MagnifierActivity.this.maxZoom) {
               MagnifierActivity.this.applyZoomStep(true);
            }

         }
      });
      this.findCachedView(R.id.iv_freeze).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // The freeze listener has no camera or frozen guard of its own. With no camera it
            // still flips the flag and the button picture.
            if (MagnifierActivity.this.frozen) {
               Camera previewCamera = camera;
               if (previewCamera != null) {
                  previewCamera.startPreview();
               }

               MagnifierActivity.this.findCachedView(R.id.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3);
            } else {
               Camera previewCamera = camera;
               if (previewCamera != null) {
                  previewCamera.stopPreview();
               }

               MagnifierActivity.this.findCachedView(R.id.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3_1);
            }

            // MagnifierView receives the same flag, so the view and the activity agree on the
            // frozen state.
            MagnifierActivity.this.frozen = !MagnifierActivity.this.frozen;
            if (MagnifierActivity.this.previewView != null) {
               previewView.setFrozen(MagnifierActivity.this.frozen);
            }

         }
      });
      // The rotate buttons get a touch listener instead of a click listener because onTouch times
      // how long each press lasts.
      this.findCachedView(R.id.iv_rotate_right).setOnTouchListener(this);
      this.findCachedView(R.id.iv_rotate_left).setOnTouchListener(this);
      ((QMUIAlphaImageButton)this.findCachedView(R.id.iv_magnifier2)).setImageLevel(2);
      // When j0.f answers true for CAMERA, the camera opens now. Otherwise the empty view is
      // shown, and its button calls j0.k.
      if (j0.f(this, Manifest.permission.CAMERA)) {
         this.openCamera();
      } else {
         ((QMUIEmptyView)this.findCachedView(R.id.empty_view)).show(false, "", "未授予相机权限，无法使用此功能。相机权限用于放大镜功能。", "去授权", new View.OnClickListener() {
            public final void onClick(View it) {
               j0.k(MagnifierActivity.this);
            }
         });
      }

   }

   @Override
   protected void onPermissionGranted() {
      super.onPermissionGranted();
      // This opens the camera only when j0.f answers true for CAMERA. openCamera replaces any
      // preview already in fl_preview.
      if (j0.f(this, Manifest.permission.CAMERA)) {
         this.openCamera();
      }

   }

   /**
    * The work runs on a new non-daemon thread with the default name and priority, so the camera
    * calls stay off the UI thread. Only the button picture update comes back through
    * runOnUiThread.
    */
   private final void toggleFlash() {
      if (this.camera != null && !this.frozen) {
         final class FlashToggleTask extends Lambda implements Function0 {
            FlashToggleTask() {
               super(0);
            }

            @Override
            public Object invoke() {
               // The UI thread may release the camera while this runs, as when the screen goes to
               // the background. The torch and its button are then left as they were.
               try {
                  this.switchFlash();
               } catch (RuntimeException e) {
                  e.printStackTrace();
               }
               return Unit.INSTANCE;
            }

            /**
             * The torch state is read from the button picture, not from the camera. For example,
             * level 1 leads to FLASH_MODE_OFF being written and the button being set to level 2.
             * The opposite path writes FLASH_MODE_TORCH and sets level 1.
             */
            public final void switchFlash() {
               ImageButton flashButton = (QMUIAlphaImageButton)MagnifierActivity.this.findCachedView(R.id.iv_magnifier2);
               Drawable drawable = flashButton.getDrawable();
               // Image level 1 means the torch is currently on
               boolean flashOn = drawable.getLevel() == 1;
               Camera.Parameters parameters = MagnifierActivity.this.cameraParameters;
               Camera flashCamera;
               if (flashOn) {
                  if (parameters != null) {
                     parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                  }

                  flashCamera = MagnifierActivity.this.camera;
                  if (flashCamera != null) {
                     flashCamera.setParameters(MagnifierActivity.this.cameraParameters);
                  }
               } else {
                  if (parameters != null) {
                     parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                  }

                  flashCamera = MagnifierActivity.this.camera;
                  if (flashCamera != null) {
                     flashCamera.setParameters(MagnifierActivity.this.cameraParameters);
                  }
               }

               // A focus pass with no callback is started after each torch change.
               Camera focusCamera = MagnifierActivity.this.camera;
               if (focusCamera != null) {
                  focusCamera.autoFocus(null);
               }

               runOnUiThread(new Runnable() {
                  public final void run() {
                     ImageButton button;
                     int level;
                     // The new level is always the opposite of the level read above, so the
                     // picture tracks the mode just written.
                     if (flashOn) {
                        button = (QMUIAlphaImageButton)MagnifierActivity.this.findCachedView(R.id.iv_magnifier2);
                        level = 2;
                     } else {
                        button = (QMUIAlphaImageButton)MagnifierActivity.this.findCachedView(R.id.iv_magnifier2);
                        level = 1;
                     }

                     button.setImageLevel(level);
                  }
               });
            }
         }

         // Switch the flash on a new background thread
         ThreadsKt.thread(true, false, null, null, -1, new FlashToggleTask());
      }
   }

   /**
    * The empty view is hidden before the open attempt. If acquireCamera returns null, nothing else
    * changes, and neither the empty view nor a preview is shown.
    */
   private final void openCamera() {
      ((QMUIEmptyView)this.findCachedView(R.id.empty_view)).hide();
      this.camera = this.acquireCamera();
      if (this.camera != null) {
         this.previewView = new MagnifierView(this, this.camera);
         ((FrameLayout)this.findCachedView(R.id.fl_preview)).removeAllViews();
         ((FrameLayout)this.findCachedView(R.id.fl_preview)).addView(this.previewView);
         // The parameters are read fresh from the new camera, so values cached from a released
         // camera are dropped.
         Camera.Parameters parameters = this.camera.getParameters();
         this.cameraParameters = parameters;
         this.maxZoom = parameters.getMaxZoom();
         // A camera opened anew shows a live, unzoomed preview at 90 degrees with the torch off, so
         // the controls start from there too.
         this.frozen = false;
         this.zoomLevel = 0;
         this.orientation = 90;
         this.previewRotation = 0.0F;
         // The freeze and torch button pictures return to their starting images along with the
         // fields.
         this.findCachedView(R.id.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3);
         ((QMUIAlphaImageButton)this.findCachedView(R.id.iv_magnifier2)).setImageLevel(2);
      }

   }

   private final void rotateOrientation(boolean isRight) {
      Camera rotatingCamera = this.camera;
      if (rotatingCamera != null && !this.frozen) {
         if (isRight) {
            // Turning right from 270 gives 360, which is above 270 and wraps to 0. Turning left
            // from 0 gives -90, which wraps to 270.
            this.orientation += 90;
            if (this.orientation > 270) {
               this.orientation = 0;
            }
         } else {
            this.orientation -= 90;
            if (this.orientation < 0) {
               this.orientation = 270;
            }
         }

         // This turns the on-screen preview; setRotation below stores the same angle in the
         // parameters that are written back.
         rotatingCamera.setDisplayOrientation(this.orientation);

         Camera.Parameters parameters = this.cameraParameters;
         if (parameters != null) {
            parameters.setRotation(this.orientation);
         }

         Camera currentCamera = this.camera;
         if (currentCamera != null) {
            currentCamera.setParameters(this.cameraParameters);
         }
      }

   }

   /**
    * Turns the preview view in 5-degree steps within 0..355, so every step turns: 355 turned right
    * gives 0, and 0 turned left gives 355.
    */
   private final void rotatePreview(boolean isRight) {
      if (this.camera != null && !this.frozen) {
         if (isRight) {
            this.previewRotation += 5;
            if (this.previewRotation > 355) {
               this.previewRotation = 0.0F;
            }
         } else {
            this.previewRotation -= 5;
            if (this.previewRotation < 0) {
               this.previewRotation = 355.0F;
            }
         }

         // MagnifierView is a TextureView, so this rotates the whole view on screen and leaves the
         // camera's display orientation unchanged.
         TextureView textureView = this.previewView;
         if (textureView != null) {
            textureView.setRotation(this.previewRotation);
         }
      }

   }

   private final Camera acquireCamera() {
      Camera opened;
      try {
         // Camera.open returns null when the device has no back-facing camera and throws when the
         // camera cannot be opened. Either way the caller gets null.
         opened = Camera.open();
      } catch (Exception e) {
         e.printStackTrace();
         opened = null;
      }

      return opened;
   }

   /**
    * The step is a tenth of maxZoom, using integer division, and at least 1. With maxZoom 99 the
    * step is 9, so 11 steps reach the top; the last step is clamped if it overshoots.
    */
   private final void applyZoomStep(boolean zoomIn) {
      if (this.camera != null && !this.frozen) {
         int step = Math.max(1, this.maxZoom / 10);
         if (zoomIn) {
            this.zoomLevel += step;
            if (this.zoomLevel > this.maxZoom) {
               this.zoomLevel = this.maxZoom;
            }
         } else {
            this.zoomLevel -= step;
            if (this.zoomLevel < 0) {
               this.zoomLevel = 0;
            }
         }

         // The level goes into the shared parameters, so it is kept together with the torch and
         // rotation settings on every later write.
         Camera.Parameters parameters = this.cameraParameters;
         if (parameters != null) {
            parameters.setZoom(this.zoomLevel);
         }

         Camera zoomCamera = this.camera;
         if (zoomCamera != null) {
            zoomCamera.setParameters(this.cameraParameters);
         }

         // A focus pass with no callback follows each zoom change.
         Camera focusCamera = this.camera;
         if (focusCamera != null) {
            focusCamera.autoFocus(null);
         }
      }

   }

   /**
    * The map is built on first use, with boxed ids as keys. A null from findViewById is stored,
    * but it reads as a miss, so that id is looked up again on the next call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached;
      if ((cached = (View)this.viewCache.get(id)) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      } else {
         view = cached;
      }

      return view;
   }

   /**
    * Other apps can use the camera only while this screen leaves it free, so it is released in the
    * background and opened again on return. The first start has opened it in initViews already.
    */
   @Override
   protected void onResume() {
      super.onResume();
      if (this.camera == null && j0.f(this, Manifest.permission.CAMERA)) {
         this.openCamera();
      }

   }

   @Override
   protected void onPause() {
      super.onPause();
      // Setting the field to null after release is how onResume and the control methods learn that
      // no camera is open.
      Camera openedCamera = this.camera;
      if (openedCamera != null) {
         openedCamera.release();
      }

      this.camera = null;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // This does nothing when onPause has already released the camera and cleared the field.
      Camera openedCamera = this.camera;
      if (openedCamera != null) {
         openedCamera.release();
      }

      this.camera = null;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouch(View v, MotionEvent event) {
      // Without a camera, the touch is still consumed, but the button does not show a pressed
      // state.
      if (this.camera == null) {
         return true;
      } else {
         // Any view other than the right button counts as the left one.
         boolean rightButton = v.equals(this.findCachedView(R.id.iv_rotate_right));
         Calendar now;
         // A short tap turns the camera by 90 degrees; holding and moving turns the preview step by step
         switch(event.getAction()) {
         // Down records the start time used by the other two.
         case MotionEvent.ACTION_DOWN:
            v.setPressed(true);
            now = Calendar.getInstance();
            this.lastTouchTime = now.getTimeInMillis();
            break;
         case MotionEvent.ACTION_UP:
            v.setPressed(false);
            now = Calendar.getInstance();
            // For example, a down at t and an up at t+300 ms give 300, which is under 500, so the
            // camera turns by 90 degrees. An up after a longer hold does nothing, and so does one
            // at exactly 500 ms.
            if (now.getTimeInMillis() - this.lastTouchTime < 500) {
               this.rotateOrientation(rightButton);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            now = Calendar.getInstance();
            // After 500 ms, each ACTION_MOVE event adds one 5-degree step, so the turning speed
            // follows the rate of move events.
            if (now.getTimeInMillis() - this.lastTouchTime > 500) {
               this.rotatePreview(rightButton);
            }
         }

         // Returning true consumes every event, so the rotate buttons never get click handling.
         // This is why the pressed state is set by hand.
         return true;
      }
   }

   /**
    * When focus returns, a focus pass is tried. If it throws, the camera is released and reopened
    * through openCamera, which also resets zoom, freeze and rotation, and focus is tried once
    * more. A second failure is only logged.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         try {
            Camera focusCamera = this.camera;
            if (focusCamera != null) {
               focusCamera.autoFocus(null);
            }
         } catch (Exception e) {
            e.printStackTrace();

            try {
               Camera it = this.camera;
               if (it != null) {
                  it.release();
               }

               this.camera = null;
               this.openCamera();
               it = this.camera;
               if (it != null) {
                  it.autoFocus(null);
               }
            } catch (Exception retryError) {
               retryError.printStackTrace();
            }
         }
      }

   }
}
