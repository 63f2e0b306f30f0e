// Stand-in for Adobe's video heartbeat SDK (com.adobe.primetime.va, which no registry serves):
// only the members the app calls. A media object is a set of named values.
package com.adobe.primetime.va.simple;

import java.util.HashMap;

public class MediaObject extends HashMap<String, Object> {
}
