package app.content.util;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestURL;

import app.di.AppComponent;
import app.di.AppComponent2.ApiComponent;
import app.epg.guide.EpgManager;
import app.guide.networks.NetworkCache;
import app.guide.ui.LegalTextLogger;
import app.recents.RecentsRepository;
import app.search.results.ContentRepository;

/**
 * Gives app code one place to reach shared services. Most getters forward to the held
 * AppComponent, cast to ApiComponent. A few objects are built on first use and kept on this
 * instance. getContentCache builds a new NetworkCache on every call, and getClientConfig reads the
 * static AppManager.dependencies instead of the held component.
 */
public class ServiceLocator {
   /**
    * Every lookup casts this to ApiComponent, so a component of another type fails with
    * ClassCastException at the first getter that uses it.
    */
   public AppComponent appComponent;
   /**
    * Stays null until getLoginComponent first builds it.
    */
   public LegalTextLogger loginComponent = null;

   public ServiceLocator(AppComponent appComponent) {
      this.appComponent = appComponent;
   }

   /** The app's service locator (the one AppManager made at start). */
   public static ServiceLocator getInstance() {
      // Reads the static field on each call, so it returns whatever AppManager.coreController
      // holds at that moment.
      return AppManager.coreController;
   }

   /** A policy object of the client config (such as "purchase_refresh_policy"); a missing one throws. */
   public org.json.JSONObject getPolicy(String key) throws org.json.JSONException {
      // A null lookup becomes a JSONException naming the key, so callers get one checked failure
      // instead of a null policy object.
      org.json.JSONObject policy = getClientConfig().getJsonObject(key);
      if (policy == null) {
         throw new org.json.JSONException("No policy " + key + " in the client config");
      }
      return policy;
   }

   public static ClientConfig getClientConfig() {
      // Static, and it uses AppManager.dependencies instead of appComponent, so it works without a
      // ServiceLocator instance.
      return ((ApiComponent)AppManager.dependencies).getClientConfig();
   }

   public EpgManager getGuideRepository() {
      return ((ApiComponent)this.appComponent).getEpgManager();
   }

   public GuideAPI getGuideApi() {
      return ((ApiComponent)this.appComponent).getGuideApi();
   }

   public NetworkCache getContentCache() {
      // Each call wraps the guide API in a new NetworkCache, so callers do not share one cache
      // instance through this method.
      return new NetworkCache(((ApiComponent)this.appComponent).getGuideApi());
   }

   public ContentRepository getDataSource() {
      return ((ApiComponent)this.appComponent).getContentRepository();
   }

   private app.accessibility.AccessibilityHelper accessibilityHelper;

   /** The screen reader announcements, made on first use. */
   public synchronized app.accessibility.AccessibilityHelper getAccessibilityHelper() {
      // The method is synchronized, so concurrent first calls still build a single helper.
      if (accessibilityHelper == null) {
         accessibilityHelper = new app.accessibility.AccessibilityHelper(com.symerex.client.connect.core.AppManager.getContext());
      }
      return accessibilityHelper;
   }

   /** The TV screens' name for the screen reader announcements. */
   public app.accessibility.AccessibilityHelper getSpeechHelper() {
      return getAccessibilityHelper();
   }

   /**
    * Like the other accessibility getters here, this returns the one helper that
    * getAccessibilityHelper keeps.
    */
   public app.accessibility.AccessibilityHelper getAccessibilityAnnouncer() {
      return getAccessibilityHelper();
   }

   public app.accessibility.AccessibilityHelper getAccessibility() {
      return getAccessibilityHelper();
   }

   /** Whether a screen reader is on (isEnabled), for the guide's Fire TV focus handling. */
   public app.accessibility.AccessibilityHelper getAccessibilityState() {
      return getAccessibilityHelper();
   }

   /** Tells the user things: spoken by the screen reader, or shown for a while. */
   public app.accessibility.AccessibilityHelper getNotifier() {
      return getAccessibilityHelper();
   }

   public RecentsRepository getNetworkService() {
      return ((ApiComponent)this.appComponent).getPrefsModelProxy();
   }

   public MobiRestConnector getRestConnector() {
      return ((ApiComponent)this.appComponent).getRestConnector();
   }

   public MobiRestURL getRestUrl() {
      // Each call asks the component's provider again instead of keeping the result here.
      return ((ApiComponent)this.appComponent).restUrlProvider.get();
   }

   public MobiRestConnector getSecondaryConnector() {
      // The secondary and tertiary connectors come from two separate providers, the auth and guide
      // ones, not from getRestConnector.
      return ((ApiComponent)this.appComponent).authRestConnectorProvider.get();
   }

   public MobiRestConnector getTertiaryConnector() {
      return ((ApiComponent)this.appComponent).guideRestConnectorProvider.get();
   }

   public LegalTextLogger getLoginComponent() {
      if(this.loginComponent == null) {
         // Built with the app context on the first call and reused afterwards.
         this.loginComponent = new LegalTextLogger(AppManager.getContext());
      }

      return this.loginComponent;
   }

   private com.symerex.client.connect.core.trickery.DebugOverlay debugOverlay;

   /** The app's one debug overlay, made on first use. */
   public synchronized com.symerex.client.connect.core.trickery.DebugOverlay getDebugOverlay() {
      if (debugOverlay == null) {
         debugOverlay = new com.symerex.client.connect.core.trickery.DebugOverlay(AppManager.getContext());
      }
      return debugOverlay;
   }

   private com.symerex.client.connect.core.util.thumbnail.ThumbnailProvider thumbnailProvider;

   /** The image service's thumbnail addresses, on the app's REST server. */
   public synchronized com.symerex.client.connect.core.util.thumbnail.ThumbnailProvider getThumbnailProvider() {
      if (thumbnailProvider == null) {
         // The provider captures the REST URL current at its first creation and is not rebuilt
         // afterwards.
         thumbnailProvider = new com.symerex.client.connect.core.util.thumbnail.ThumbnailProvider(getRestUrl());
      }
      return thumbnailProvider;
   }
}
