// A stand-in for Pangle's ad event (com.bytedance.sdk.openadsdk.event.AdEvent and its Builder):
// send() uploads nothing; it records the event in an in-memory list that sentEvents() returns.
package com.bytedance.sdk.openadsdk.event;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventCallback;

public class AdEvent {
    private static final List<AdEvent> SENT = new ArrayList<>();

    public final long time;
    public final String label;
    public final String tag;
    public final String eventName;
    public final String value;
    public final String extValue;
    public final String adInfo;
    public final JSONObject extra;
    public final int reportSource;
    public final String category;

    private AdEvent(Builder b) {
        time = b.time;
        label = b.label;
        tag = b.tag;
        eventName = b.eventName;
        value = b.value;
        extValue = b.extValue;
        adInfo = b.adInfo;
        extra = b.extra;
        reportSource = b.reportSource;
        category = b.category;
    }

    /** The events sent so far, oldest first. */
    public static List<AdEvent> sentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public static class Builder {
        private final long time;
        private String label;
        private String tag;
        private String eventName;
        private String value;
        private String extValue;
        private String adInfo;
        private JSONObject extra;
        private int reportSource;
        private String category;

        public Builder(long time) {
            this.time = time;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setExtValue(String extValue) {
            this.extValue = extValue;
            return this;
        }

        public Builder setAdInfo(String adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setReportSource(int reportSource) {
            this.reportSource = reportSource;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public void send(EventCallback callback) {
            AdEvent event = new AdEvent(this);
            synchronized (SENT) {
                SENT.add(event);
            }
        }
    }
}
