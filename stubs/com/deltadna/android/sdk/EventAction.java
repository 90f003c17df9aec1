// Stand-in for DeltaDNA's SDK: what recordEvent answers; nothing here acts on it.
package com.deltadna.android.sdk;

/**
 * Empty here; the SDK's EventAction takes handlers and runs them for event-triggered campaigns.
 */
public class EventAction {
}
