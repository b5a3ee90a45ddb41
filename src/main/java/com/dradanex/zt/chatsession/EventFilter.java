/*
 * Drops events that are older than the newest event already seen with the same event type and
 * publisher account, keeping one process-wide instance through a lazily loaded holder class. The
 * map of last publish times per key lives as long as that instance, so results depend on every
 * earlier call.
 */
package com.dradanex.zt.chatsession;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilter {

    /**
     * Holds, for each type and publisher pair, the publish time of the last event let through;
     * entries are never removed.
     */
    private Map<KeyModel, Long> timeFilter = new HashMap<>();

    private EventFilter() {

    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    public List<Event> filterOlderEvent(List<Event> events) {
        if (events == null || events.isEmpty()) {
            // Null or empty input gives null, not an empty list, so callers must check for null.
            return null;
        }

        List<Event> result = new ArrayList<>();
        for (Event event : events) {
            KeyModel key = new KeyModel(event.getEventType(), event.getPublisherAccount());
            long publishTime = event.getPublishTime();
            // Only strictly older events are dropped: for one key with times 100, 90, 100, the
            // first is kept, 90 is skipped, and the second 100 is kept because it is not less than
            // 100.
            if (timeFilter.containsKey(key) && publishTime < timeFilter.get(key)) {
                continue;
            } else {
                timeFilter.put(key, publishTime);
                result.add(event);
            }
        }

        return result;
    }


    private static class Instance {
        private static EventFilter instance = new EventFilter();
    }


    private static class KeyModel {
        private String id = "";
        private int eventType = 0;

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            if (id == null) {
                return eventType;
            } else {
                // Equal type and id always give equal hashes, as equals requires; a null id hashes
                // to the type alone.
                return eventType + (id.hashCode() * 32);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof EventFilter.KeyModel)) {
                return false;
            }
            KeyModel tmp = (KeyModel) obj;
            if (eventType != tmp.eventType) {
                return false;
            } else {
                if (id == null) {
                    return tmp.id == null;
                } else {
                    return id.equals(tmp.id);
                }
            }
        }
    }

}
