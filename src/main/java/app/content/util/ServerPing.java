package app.content.util;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;

import d0.i0.g.e_2;

import app.guide.ui.ClientConfig2;
import app.launch.NetworkInterceptor;
import app.text.CollectionUtils;

// Issues a GET to the configured host root and discards the response.
public final class ServerPing implements NetworkInterceptor {
   /**
    * Shared stateless instance.
    */
   public static final ServerPing INSTANCE = new ServerPing();

   @Override
   public final void pingServer(d0.a0_2 client) {
      Context context = AppManager.appContext;
      d0.b0_2.a builder = new d0.b0_2.a();
      // A null body is what a GET request requires.
      builder.f("GET", null);
      // The URL is built per call, so a host change in the client config takes effect on the next
      // ping.
      builder.i(CollectionUtils.newBuilderWith("https://").append(ClientConfig2.getHost()).append("/").toString());
      ((e_2)client.b(builder.b())).execute().close();
   }
}
