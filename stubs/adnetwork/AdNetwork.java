/*
 * Stand-in for the ad network's SDK, which is not rebuilt here. It has no ads to give: every
 * request answers "no ad", as the network does when it has nothing to show.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdNetwork {
   public interface BannerCallback {
      /** banner is null when no ad came. */
      void onBanner(View banner);
   }

   private AdNetwork() {
   }

   public static void requestBanner(Context context, BannerCallback callback) {
      callback.onBanner(null);
   }

   /** onDone runs when the ad is closed, or at once when there is none. */
   public static void showFullScreen(Activity activity, Runnable onDone) {
      onDone.run();
   }
}
