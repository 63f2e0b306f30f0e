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
 * Thin accessor over the dependency component. Every getter casts it to ApiComponent and throws
 * ClassCastException otherwise.
 */
public class ServiceLocator {
   public AppComponent appComponent;
   public LegalTextLogger loginComponent = null;

   public ServiceLocator(AppComponent appComponent) {
      this.appComponent = appComponent;
   }

   /**
    * Static, so it reads AppManager.dependencies rather than this instance's component.
    */
   public static ClientConfig getClientConfig() {
      return ((ApiComponent)AppManager.dependencies).getClientConfig();
   }

   public EpgManager getGuideRepository() {
      return ((ApiComponent)this.appComponent).getEpgManager();
   }

   public GuideAPI getGuideApi() {
      return ((ApiComponent)this.appComponent).getGuideApi();
   }

   public NetworkCache getContentCache() {
      // Provider lookups may return a new instance or a shared one, depending on how each provider
      // is scoped.
      return new NetworkCache(((ApiComponent)this.appComponent).getGuideApi());
   }

   public ContentRepository getDataSource() {
      return ((ApiComponent)this.appComponent).getContentRepository();
   }

   private app.accessibility.AccessibilityHelper accessibilityHelper;

   /** The screen reader announcements, made on first use. */
   public synchronized app.accessibility.AccessibilityHelper getAccessibilityHelper() {
      if (accessibilityHelper == null) {
         accessibilityHelper = new app.accessibility.AccessibilityHelper(com.symerex.client.connect.core.AppManager.getContext());
      }
      return accessibilityHelper;
   }

   /** The TV screens' name for the screen reader announcements. */
   public app.accessibility.AccessibilityHelper getSpeechHelper() {
      return getAccessibilityHelper();
   }

   public app.accessibility.AccessibilityHelper getAccessibilityAnnouncer() {
      return getAccessibilityHelper();
   }

   public app.accessibility.AccessibilityHelper getAccessibility() {
      return getAccessibilityHelper();
   }

   public RecentsRepository getNetworkService() {
      return ((ApiComponent)this.appComponent).getPrefsModelProxy();
   }

   public MobiRestConnector getRestConnector() {
      return ((ApiComponent)this.appComponent).getRestConnector();
   }

   public MobiRestURL getRestUrl() {
      return ((ApiComponent)this.appComponent).restUrlProvider.get();
   }

   public MobiRestConnector getSecondaryConnector() {
      return ((ApiComponent)this.appComponent).authRestConnectorProvider.get();
   }

   public MobiRestConnector getTertiaryConnector() {
      return ((ApiComponent)this.appComponent).guideRestConnectorProvider.get();
   }

   public LegalTextLogger getLoginComponent() {
      // Lazily created on first use. The check is unsynchronised, so concurrent first calls can
      // each build one.
      if(this.loginComponent == null) {
         this.loginComponent = new LegalTextLogger(AppManager.getContext());
      }

      return this.loginComponent;
   }
}
