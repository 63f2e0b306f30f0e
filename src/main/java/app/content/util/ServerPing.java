/*
 * Serves as the NetworkInterceptor through one shared INSTANCE. The request runs synchronously on
 * the caller's thread, and a network failure surfaces as IOException.
 */
package app.content.util;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;

import okhttp3.Call;

import app.guide.ui.ClientConfig2;
import app.launch.NetworkInterceptor;
import app.text.CollectionUtils;

// Issues a GET to the configured host root and discards the response.
public final class ServerPing implements NetworkInterceptor {
   public static final ServerPing INSTANCE = new ServerPing();

   @Override
   public final void pingServer(okhttp3.OkHttpClient client) throws java.io.IOException {
      Context context = AppManager.appContext;
      okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
      builder.method("GET", null);
      builder.url(CollectionUtils.newBuilderWith("https://").append(ClientConfig2.getHost()).append("/").toString());
      ((Call)client.newCall(builder.build())).execute().close();
   }
}
