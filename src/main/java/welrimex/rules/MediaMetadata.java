/*
 * Stores media properties in a map and compares two instances only on the keys in KEYS.
 */
package welrimex.rules;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MediaMetadata {

  public static String[] KEYS = {
          "name",
          "videoId",
          "adId",
          "length",
          "playhead",

          "streamType",
          "position",
          "startTime",

          "bitrate",
          "fps",
          "droppedFrames",
          "droppedFrames",
          "startupTime",

          "timedMetadata"
  };

  public Map<String, Object> values;

  public MediaMetadata() {
    values = new HashMap<>();
  }

  public void put(String key, Object value) {
    // Null values are dropped, so putting null leaves any earlier value for that key in place.
    if (value != null) {
      values.put(key, value);
    }
  }

  public Object get(String key) {
    if (key != null) {
      return values.get(key);
    } else {
      return null;
    }
  }

  public boolean sameAs(MediaMetadata metadata) {
    if (metadata == null) return false;
    boolean sameFound = true;
    // A key absent from both instances counts as equal because Objects.equals(null, null) is true;
    // the first differing key ends the loop with false.
    for (String k : KEYS) {
      // Compares with equals(), so equal but separate objects such as two equal strings
      // count as the same.
      if (!Objects.equals(get(k), metadata.get(k))) {
        sameFound = false;
        break;
      }
    }
    return sameFound;
  }

}
