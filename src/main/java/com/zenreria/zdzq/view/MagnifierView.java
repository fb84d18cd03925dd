package com.zenreria.zdzq.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.IOException;

/**
 * Shows the camera's preview. MagnifierActivity adds it to fl_preview and turns it with
 * setRotation.
 */
public class MagnifierView extends TextureView implements TextureView.SurfaceTextureListener {
   private final Camera camera;
   private boolean frozen;

   public MagnifierView(Context context, Camera camera) {
      super(context);
      this.camera = camera;
      this.setSurfaceTextureListener(this);
   }

   /**
    * A frozen preview is not restarted when the surface comes back.
    */
   public void setFrozen(boolean frozen) {
      this.frozen = frozen;
   }

   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      try {
         this.camera.setPreviewTexture(surface);
      } catch (IOException e) {
         e.printStackTrace();
         return;
      }
      // MagnifierActivity's orientation starts at 90.
      this.camera.setDisplayOrientation(90);
      if (!this.frozen) {
         this.camera.startPreview();
      }
   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
   }

   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      try {
         this.camera.stopPreview();
      } catch (RuntimeException e) {
         // The activity releases the camera before the view goes, so it may be released already.
      }
      return true;
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture surface) {
   }
}
