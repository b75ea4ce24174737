/*
 * Holds one HashMap wrapped so that each call on it locks the map.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

	private Map map = Collections.synchronizedMap(new HashMap());

}
