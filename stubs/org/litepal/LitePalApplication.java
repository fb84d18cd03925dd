/*
 * Stand-in for LitePal's application class (LitePal is served by no registry here): it keeps the
 * Context that the LitePal stand-in opens the database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
   static Context context;

   @Override
   public void onCreate() {
      super.onCreate();
      context = this;
      // A new application opens its own database.
      LitePal.helper = null;
   }
}
