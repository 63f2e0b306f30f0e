/*
 * Scans Settings.settingList in order and skips entries whose name differs from the key. The name
 * match is case-sensitive, and a null name throws NullPointerException.
 */
package app.main.login;

import android.util.Base64;

import com.symerex.platform.core.dto.Setting;
import com.symerex.platform.core.dto.Settings;

import rx.functions.Func1;

import java.io.UnsupportedEncodingException;

// Returns the Base64-decoded value of the first matching setting that decodes, or null.
public final class SettingDecoder implements Func1 {
   public final String settingKey;

   public SettingDecoder(String settingKey) {
      this.settingKey = settingKey;
   }

   @Override
   public final Object call(Object value) {
      String key = this.settingKey;
      String decoded;
      for (Setting setting : ((Settings)value).settingList) {
         if(!setting.name.equals(key)) {
            continue;
         }

         try {
            // Flag 0 is Base64.DEFAULT. Invalid input throws IllegalArgumentException, which is
            // caught so that the next entry with the same name is tried.
            byte[] bytes = Base64.decode(setting.value, 0);
            decoded = new String(bytes, "UTF-8");
         } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            continue;
         }

         return decoded;
      }

      // Null also results from an empty list, or when every entry with the matching name fails to
      // decode.
      decoded = null;
      return decoded;
   }
}
