/*
 * Turns ad-related inputs into analytics events built with AdEvent.Builder and sent through it.
 * Most public methods pack caller data into a JSONObject, often nesting a map or object as a JSON
 * string under a decoded key. They then pass it to sendEventWithJson or sendEvent, which wrap the
 * build-and-send step in a ReportTask. runTask then executes that task on the TaskExecutor or
 * inline, as ThreadPolicy decides. Some paths also send tracking payloads through EventSender when
 * a network name is available, refresh AdCacheHelper, or replay a cached ad saved in
 * CachedSlotStore.
 */
package com.bytedance.sdk.openadsdk.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.util.DeviceUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.ThreadPolicy;
import unnamed.EventStatusKeys;
import unnamed.VideoInfo;
import unnamed.DebugLogger;
import unnamed.AdStatusInfo;
import unnamed.EventKeyNames;
import unnamed.EventValueKeys;
import unnamed.ReportFlusher;
import unnamed.EventDefaultKeys;
import unnamed.CachedSlotStore;
import unnamed.AdExtraInfo;
import unnamed.LocalStore;
import unnamed.FilterWordManager;
import unnamed.EventKeys;
import unnamed.AdStatsHelper;
import unnamed.NetworkUtils;
import unnamed.EventTimeKeys;
import unnamed.AdCacheHelper;
import unnamed.AppContextProvider;
import unnamed.TaskExecutor;
import unnamed.ReportTask;
import unnamed.EventParamNames;
import unnamed.EventCallback;
import unnamed.EventCountKeys;
import unnamed.EventPayloadBuilder;
import unnamed.EventSender;

/**
 * Every member is static and the class holds no fields, so any shared state lives in the helpers
 * it calls, such as CachedSlotStore, LocalStore and AdCacheHelper.
 */
public class AdEventReporter {

    /**
     * Copies every map entry into a fresh object and stores that object's string form under one
     * key, then sends it. A null map still sends an empty object string. If put rejects an entry,
     * copying stops but the event is still sent with whatever json holds.
     */
    public static void logMap(Context context, AdData adData, String label, String tag, Map<String, Object> fields) {
        if (adData == null) return;
        JSONObject json = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            if (fields != null) {
                for (Map.Entry<String, Object> entry : fields.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    extra.put(key, value);
                }
            }
            // Nesting uses toString(), so the receiver sees a JSON string value here, not a nested
            // object.
            json.put(EventTimeKeys.decode(""), extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The timestamp is taken now on the caller's thread, so the event time reflects the call
        // even if the task runs later on the executor.
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, json);
    }

    /**
     * Sends payload as a string under one key. A null payload sends an empty wrapper rather than
     * skipping the event.
     */
    public static void logJson(Context context, AdData adData, String label, String tag, JSONObject payload) {
        if (adData == null) return;
        JSONObject wrapper = new JSONObject();
        if (payload != null) {
            try {
                wrapper.put(EventKeyNames.decode(""), payload.toString());
            } catch (Exception ignored) {}
        }
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, wrapper);
    }

    /**
     * Passing -1 as the count makes logWithParams leave the count field out entirely.
     */
    public static void logWithExtras(AdData adData, String label, Map<String, Object> extras) {
        if (adData == null) return;
        logWithParams(adData, label, -1L, extras);
    }

    /**
     * Builds the same shape as logMap: entries copied into an inner object, stored as a string
     * under a key from EventTimeKeys, then sent.
     */
    public static void logMapWithKey(Context context, AdData adData, String label, String tag, Map<String, Object> map) {
        if (adData == null) return;
        JSONObject json = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    extra.put(key, value);
                }
            }
            json.put(EventTimeKeys.decode(""), extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, json);
    }

    /**
     * Same nesting as the map loggers, but any exception is swallowed silently and the event is
     * still sent.
     */
    public static void logMapQuiet(Context context, AdData adData, String label, String tag, Map<String, Object> data) {
        if (adData == null) return;
        JSONObject json = new JSONObject();
        try {
            JSONObject inner = new JSONObject();
            if (data != null) {
                for (Map.Entry<String, Object> item : data.entrySet()) {
                    inner.put(item.getKey(), item.getValue());
                }
            }
            json.put(EventKeyNames.decode(""), inner.toString());
        } catch (Exception ignored) {}
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, json);
    }

    /**
     * Same nesting pattern, with the inner string stored under a key taken from EventParamNames.
     */
    public static void logMapAlt(Context context, AdData adData, String label, String tag, Map<String, Object> params) {
        if (adData == null) return;
        JSONObject json = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    extra.put(key, value);
                }
            }
            json.put(EventParamNames.decode(""), extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, json);
    }

    /**
     * Lets a caller supply its own timestamp, for example one captured before queuing work. There
     * is no adData null check here because sendEvent performs it.
     */
    public static void logAt(long time, Context context, AdData adData, String label, String tag) {
        sendEvent(time, context, adData, label, tag);
    }

    /**
     * Sends a counted event whose extra object is edited in place before sending. Any prior nested
     * string under the first key is parsed and kept, and device info may be added. The tag is also
     * stored in the extra. For one event name the ad cache is refreshed, an elapsed time is added,
     * and a tracking payload is sent. A JSONException stops these edits partway, but the event is
     * still built and sent.
     */
    @JProtect
    @Keep
    public static void reportAdEvent(final AdData adData, final String label, final String tag, final String eventName,
            final long count, final long extraValue, final JSONObject extraJson) {
        if (adData == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventParamNames.decode("")) {
            @Override
            public void run() {
                // extraJson is the caller's object and is modified directly, so its contents
                // change after this task runs.
                if (extraJson != null) {
                    JSONObject extraObj = new JSONObject();
                    try {
                        // Passing null as the fallback means a missing key leaves extraObj as a
                        // new empty object instead of parsing an empty string.
                        String creativeInfo = extraJson.optString(EventKeys.decode(""), null);
                        if (creativeInfo != null) {
                            extraObj = new JSONObject(creativeInfo);
                        }
                        if (!EventKeys.decode("").equals(eventName)) {
                            extraObj.put(EventKeys.decode(""),
                                    DeviceUtils.getInfo(AppContextProvider.getContext()).toString());
                        }
                        extraJson.put(EventKeys.decode(""), extraObj.toString());
                        extraJson.put(EventKeys.decode(""), tag);

                        if (EventKeys.decode("").equals(eventName)) {
                            AdCacheHelper.update(adData);
                            String startTime = extraJson.optString(EventKeys.decode(""));
                            // Integer division turns milliseconds into whole seconds before
                            // subtracting the parsed start. For example, 1700000100000 ms becomes
                            // 1700000100 s, and a start of 1700000040 gives 60.0. A start in the
                            // future would give a negative value, which is clamped to 0 below.
                            float timeDiff = Double.valueOf(System.currentTimeMillis() / 1000 - AdData.parseTime(startTime))
                                    .floatValue();
                            extraJson.putOpt(EventKeys.decode(""), timeDiff > 0 ? timeDiff : 0);
                            // The tracking send happens only when a network name is available;
                            // without one, only the analytics event below is sent.
                            if (!TextUtils.isEmpty(NetworkUtils.getNetworkName(AppContextProvider.getContext()))) {
                                if (adData != null) {
                                    EventSender.send(EventPayloadBuilder.build(adData.getTrackingData(), true));
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // count and extraValue are sent as decimal strings, for example 3 becomes "3".
                // extraJson may be null here, in which case the event carries no extra.
                new AdEvent.Builder(time).setLabel(label).setTag(tag).setEventName(eventName)
                        .setValue(String.valueOf(count)).setExtValue(String.valueOf(extraValue))
                        .setAdInfo(adData.getAdInfo()).setExtra(extraJson)
                        .setReportSource(adData.getReportSource()).send(null);
                if (DebugLogger.isDebugEnabled()) {
                    DebugLogger.debug(EventKeys.decode(""), EventKeys.decode(""));
                }
            }
        });
    }

    /**
     * Builds an event from params with device info always added to the inner object. A count entry
     * is lifted out to the top level. An empty or null map skips all of this and sends a bare
     * event through logAt instead.
     */
    @JProtect
    @Keep
    public static void logEventParams(AdData adData, String tag, Map<String, Object> params) {
        // The start time is read before the null check and before queuing, so the event time is
        // the call time.
        final long start = System.currentTimeMillis();
        if (adData == null)
            return;
        runTask(new ReportTask(EventKeyNames.decode("")) {
            @Override
            public void run() {
                Context context = AppContextProvider.getContext();
                JSONObject json = new JSONObject();
                if (params != null && params.size() > 0) {
                    try {
                        JSONObject innerJson = new JSONObject();
                        innerJson.put(EventCountKeys.decode(""),
                                DeviceUtils.getInfo(context).toString());
                        // The count entry is taken out of the params and stored at the top level
                        Object countValue = params.remove(EventCountKeys.decode(""));
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            innerJson.put(entry.getKey(), entry.getValue());
                        }
                        // Only a Long count is kept. An Integer 5, for example, fails the
                        // instanceof check and is stored as 0.
                        if (countValue instanceof Long) {
                            json.put(EventCountKeys.decode(""), countValue);
                        } else {
                            json.put(EventCountKeys.decode(""), 0);
                        }
                        json.put(EventCountKeys.decode(""), innerJson.toString());
                    } catch (Exception ignored) {
                    }
                    AdEventReporter.dispatchEvent(start, context, adData, tag, EventCountKeys.decode(""), json);
                } else {
                    AdEventReporter.logAt(start, context, adData, tag, EventCountKeys.decode(""));
                }
            }
        });
    }

    /**
     * Sends an ad status value under an event name chosen from the tag. Nothing is sent when
     * context is null or the settings flag is off; both are checked inside the task, not at call
     * time.
     */
    @JProtect
    @Keep
    public static void logStatus(final Context context, final AdData adData, String tag, final AdStatusInfo adStatusInfo) {
        if (adData == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventStatusKeys.decode("")) {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (!AppContextProvider.getSettings().isEnabled()) {
                    return;
                }
                JSONObject json = new JSONObject();
                // Any failure reading the status, including a null adStatusInfo, is caught here
                // and leaves json without the status field, but the event is still sent.
                try {
                    json.put(EventKeys.decode(""), adStatusInfo.getStatusValue());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // Known tags are mapped to their event names; any other tag gets an empty name
                int index = -1;
                // The hash only narrows the candidates; the equals check confirms the match, so a
                // different tag with the same hash still falls to index -1.
                switch (tag.hashCode()) {
                case -1695837674:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 0;
                    }
                    break;
                case -1364000502:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 3;
                    }
                    break;
                case -764631662:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 4;
                    }
                    break;
                case -712491894:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 2;
                    }
                    break;
                case 1844104722:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 1;
                    }
                    break;
                case 1912999166:
                    if (tag.equals(EventKeys.decode(""))) {
                        index = 5;
                    }
                    break;
                default:
                    break;
                }
                String eventName;
                switch (index) {
                case 0: {
                    eventName = EventKeys.decode("");
                    break;
                }
                case 1: {
                    eventName = EventKeys.decode("");
                    break;
                }
                case 2: {
                    eventName = EventKeys.decode("");
                    break;
                }
                case 3: {
                    eventName = EventKeys.decode("");
                    break;
                }
                case 4: {
                    eventName = EventKeys.decode("");
                    break;
                }
                case 5: {
                    eventName = EventKeys.decode("");
                    break;
                }
                default:
                    eventName = "";
                    break;
                }
                AdEventReporter.dispatchEvent(time, context, adData, tag, eventName, json);
            }
        });
    }

    /**
     * Reports a performance event with ad details, elapsed time, a scaled value and, in one case,
     * a bid figure. It then sends a tracking payload when a network name exists and flushes
     * pending reports. A JSONException in the main block leaves ext partly filled, but the event
     * is still sent.
     */
    @JProtect
    @Keep
    public static void reportPerformance(Context context, final AdData adData, String tag, Map<String, Object> extra,
            Double extraScore) {
        if (adData == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventDefaultKeys.decode("")) {
            @Override
            public void run() {
                JSONObject ext = null;
                try {
                    // Cache preparation runs first, inside the try, so a JSONException thrown
                    // after it skips the rest of the extra but not the send.
                    AdCacheHelper.prepare(adData);
                    ext = new JSONObject();
                    JSONObject apk = new JSONObject();
                    // Caller entries go in first, so the two ad fields written next overwrite any
                    // caller entry with the same keys.
                    if (extra != null) {
                        for (Map.Entry<String, Object> entry : extra.entrySet()) {
                            apk.put(entry.getKey(), entry.getValue());
                        }
                    }
                    apk.put(EventKeys.decode(""), adData.getAdTypeValue());
                    apk.put(EventKeys.decode(""), adData.getPlacementValue());
                    ext.put(EventValueKeys.decode(""), apk.toString());
                    ext.putOpt(EventValueKeys.decode(""), adData.getCategory());
                    // Same seconds arithmetic as reportAdEvent, using the ad's create time; for
                    // example, 1700000100 − 1700000000 gives 100.0, and a negative result is sent
                    // as 0.
                    float sdkDuration = Double.valueOf(System.currentTimeMillis() / 1000 - adData.getCreateTime()).floatValue();
                    ext.putOpt(EventValueKeys.decode(""), sdkDuration > 0 ? sdkDuration : 0);
                    ext.putOpt(EventValueKeys.decode(""),
                            adData.getTrackInfo());
                    String valueStr = adData.getValueString();
                    if (!TextUtils.isEmpty(valueStr)) {
                        if (!TextUtils.isEmpty(valueStr)) {
                            try {
                                // The value is scaled by 100000 and rounded. For example, "0.25"
                                // becomes 25000. A string that does not parse is stored as 0.
                                float dValue = Float.parseFloat(valueStr);
                                int value = Math.round(dValue * 100000);
                                ext.put(EventValueKeys.decode(""), value);
                            } catch (Throwable e) {
                                ext.put(EventValueKeys.decode(""), 0);
                                e.printStackTrace();
                            }
                        }
                    }
                    if (adData.getExtraMap() != null) {
                        try {
                            Object miv = adData.getExtraMap().get(EventValueKeys.decode(""));
                            if (miv != null) {
                                int type = Integer.parseInt(miv.toString());
                                // Only when the extra-map entry parses to 2 is a bid figure added.
                                // A supplied extraScore wins, so 1.5 becomes 150000. Otherwise the
                                // bid price string from the same map is scaled the same way. A
                                // non-numeric entry throws and is silently ignored.
                                if (type == 2) {
                                    if (extraScore != null) {
                                        ext.put(EventValueKeys.decode(""),
                                                Math.round(extraScore * 100000));
                                    } else {
                                        Object bidPriceObj = adData.getExtraMap().get(EventValueKeys.decode(""));
                                        if (bidPriceObj != null) {
                                            ext.put(EventValueKeys.decode(""),
                                                    Math.round(Double.parseDouble(bidPriceObj.toString()) * 100000));
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                    // Stats are recorded only if no JSONException was thrown above, since this
                    // call sits inside the same try.
                    AdStatsHelper.record(adData, tag);
                } catch (JSONException e) {
                }
                new AdEvent.Builder(time).setTag(tag)
                        .setEventName(EventValueKeys.decode("")).setValue(adData.getReportValue())
                        .setAdInfo(adData.getAdInfo())
                        .setExtra(ext).setReportSource(adData.getReportSource()).send(null);
                if (!TextUtils.isEmpty(NetworkUtils.getNetworkName(AppContextProvider.getContext()))) {
                    EventSender.send(EventPayloadBuilder.build(adData.getShowTrackingData(), true));
                }
                // The flush runs after the event and tracking sends are handed off, on the same
                // task thread.
                ReportFlusher.flush();
            }
        });
    }

    /**
     * Reports a video event built from the video model's JSON plus cache and progress flags. Note
     * the argument roles: the extra parameter becomes the event tag and the tag parameter becomes
     * the event name. adData is null-checked only inside the task.
     */
    @JProtect
    @Keep
    public static void reportVideo(Context context, final String tag, final AdData adData, final VideoInfo videoModel,
            final String extra, final boolean isCache, final Map<String, Object> extraUrl, final int videoProcess) {
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventKeys.decode("")) {
            @Override
            public void run() {
                if (adData == null) {
                    return;
                }
                if (context == null) {
                    AppContextProvider.getContext();
                }
                JSONObject ext = new JSONObject();
                try {
                    if (videoModel != null) {
                        JSONObject apk = videoModel.toJson();
                        apk.put(EventKeyNames.decode(""), isCache);
                        // Only progress values 1 and 2 are written; 0, 3 or negative values are
                        // left out of the event.
                        if (videoProcess >= 1 && videoProcess <= 2) {
                            apk.put(EventKeyNames.decode(""), videoProcess);
                        }
                        if (extraUrl != null) {
                            for (Map.Entry<String, Object> entry : extraUrl.entrySet()) {
                                apk.put(entry.getKey(), entry.getValue());
                            }
                        }

                        apk.put(EventKeyNames.decode(""), adData.getAdTypeValue());

                        // The video details are nested only when videoModel is non-null; otherwise
                        // ext carries just the category, duration and track info.
                        ext.put(EventKeyNames.decode(""), apk.toString());
                    }
                    ext.putOpt(EventKeyNames.decode(""), adData.getCategory());
                    float sdkDuration = Double.valueOf(System.currentTimeMillis() / 1000 - adData.getCreateTime()).floatValue();
                    ext.putOpt(EventKeyNames.decode(""), sdkDuration > 0 ? sdkDuration : 0);
                    ext.putOpt(EventKeyNames.decode(""), adData.getTrackInfo());
                } catch (JSONException e) {
                }

                new AdEvent.Builder(time).setTag(extra)
                        .setEventName(tag).setValue(adData.getReportValue()).setAdInfo(
                                adData.getAdInfo())
                        .setExtra(ext).setReportSource(adData.getReportSource()).send(null);

                // A tracking payload is sent only when both a network name exists and the tag
                // matches a specific decoded key.
                if (!TextUtils.isEmpty(NetworkUtils.getNetworkName(AppContextProvider.getContext()))) {
                    if (EventKeyNames.decode("").equals(tag)) {
                        EventSender.send(EventPayloadBuilder.build(adData.getTrackingData(), true));
                    }
                }

                // The cache refresh depends only on the tag comparison, not on network
                // availability.
                if (EventKeyNames.decode("").equals(tag)) {
                    AdCacheHelper.update(adData);
                }
            }
        });
    }

    /**
     * Builds and sends immediately on the caller's thread, without runTask. It is the only path
     * here that sets a category on the builder and passes a callback through.
     */
    public static void sendAdEvent(long time, AdData adData, String tag, String event, JSONObject ext,
            AdExtraInfo extImpression, EventCallback extCallback) {
        if (adData == null)
            return;
        new AdEvent.Builder(time).setValue(
                adData.getReportValue()).setReportSource(adData.getReportSource())
                .setCategory(adData.getCategory()).setAdInfo(
                        adData.getAdInfo())
                .setTag(tag).setEventName(event).setExtra(ext).send(extCallback);
    }

    /**
     * Uses a fixed tag taken from EventDefaultKeys for the default payload.
     */
    public static void logDefault(Context context, AdData adData) {
        if (adData == null)
            return;
        logDefaultPayload(context, adData, EventDefaultKeys.decode(""));
    }

    /**
     * Reports an impression-info event only when the info object is present and isValid() returns
     * true. The tag is stored inside the extra, and trackEvent becomes the event's tag.
     */
    @JProtect
    @Keep
    public static void reportAdInfo(final String tag, final AdData adData, final String trackEvent,
            final AdExtraInfo extraImpressionInfo) {
        if (adData == null || extraImpressionInfo == null || !extraImpressionInfo.isValid()) {
            return;
        }
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventKeys.decode("")) {
            @Override
            public void run() {
                JSONObject extra = new JSONObject();
                try {
                    extra.put(EventValueKeys.decode(""), tag);
                    // Only a non-null data object is added, and it is stored as its string form.
                    if (extraImpressionInfo != null && extraImpressionInfo.getData() != null) {
                        extra.put(EventValueKeys.decode(""),
                                extraImpressionInfo.getData().toString());
                    }
                } catch (Throwable ex) {
                }
                AdEventReporter.dispatchEvent(time, AppContextProvider.getContext(), adData, trackEvent,
                        EventValueKeys.decode(""), extra);
            }
        });
    }

    /**
     * Builds a fresh extra holding only the category and track info, so callers with no payload of
     * their own still send these two fields.
     */
    @JProtect
    @Keep
    private static void sendEvent(long time, final Context context, final AdData adData, String tag, final String event) {
        if (adData == null) {
            return;
        }
        runTask(new ReportTask(EventTimeKeys.decode("")) {
            @Override
            public void run() {
                JSONObject ext = new JSONObject();
                try {
                    // putOpt skips null values, so a null category or track info simply leaves
                    // that key out.
                    ext.putOpt(EventKeys.decode(""), adData.getCategory());
                    ext.putOpt(EventKeys.decode(""), adData.getTrackInfo());
                } catch (JSONException e) {
                }
                new AdEvent.Builder(time).setTag(tag).setEventName(event)
                        .setValue(adData.getReportValue()).setAdInfo(adData.getAdInfo())
                        .setExtra(ext).setReportSource(adData.getReportSource()).send(null);
            }
        });
    }

    /**
     * Central path for events that carry caller JSON. It adds category and track info to the given
     * object in place and sends it. A null ext is logged at debug level and the event is sent with
     * no extra.
     */
    @JProtect
    @Keep
    private static void sendEventWithJson(long time, final Context context, final AdData adData, String tag,
            final String event, final JSONObject ext) {
        if (adData == null)
            return;
        runTask(new ReportTask(EventStatusKeys.decode("")) {
            @Override
            public void run() {
                try {
                    if (ext != null) {
                        ext.putOpt(EventValueKeys.decode(""), adData.getCategory());
                        ext.putOpt(EventValueKeys.decode(""), adData.getTrackInfo());
                    } else {
                        DebugLogger.debug(
                                EventValueKeys.decode(""),
                                EventValueKeys.decode(""));
                    }
                } catch (JSONException e) {
                }
                new AdEvent.Builder(time).setTag(tag).setEventName(event)
                        .setValue(adData.getReportValue()).setAdInfo(adData.getAdInfo())
                        .setExtra(ext).setReportSource(adData.getReportSource()).send(null);
            }
        });
    }

    /**
     * Public entry into sendEventWithJson for code that already has its own timestamp and payload.
     */
    public static void dispatchEvent(long time, Context context, AdData adData, String tag, String event,
            JSONObject ext) {
        sendEventWithJson(time, context, adData, tag, event, ext);
    }

    /**
     * Replaces a null payload with an empty object, so sendEventWithJson always has an object to
     * add category and track info to.
     */
    @JProtect
    @Keep
    public static void logWithJson(Context context, AdData adData, String tag, String event, JSONObject firstBlinkTime) {
        if (adData == null)
            return;
        JSONObject enterTime = firstBlinkTime == null ? new JSONObject() : firstBlinkTime;
        sendEventWithJson(System.currentTimeMillis(), context, adData, tag, event, enterTime);
    }

    /**
     * Thin pass-through to LocalStore for one long value under the given key.
     */
    public static void storeLong(Context ctx, String key, long value) {
        LocalStore.putLong(ctx, key, value);
    }

    /**
     * Sends a small fixed payload nested as an object, not a string, through logWithJson under a
     * decoded event name.
     */
    public static void logDefaultPayload(Context context, AdData adData, String tag) {
        if (adData == null)
            return;
        JSONObject json = new JSONObject();
        try {
            JSONObject inner = new JSONObject();
            inner.putOpt(((EventKeys.KeyDecoder) null).decode(""),
                    ((EventKeys.KeyDecoder) null).decode(""));
            inner.putOpt(((EventKeys.KeyDecoder) null).decode(""), 0);
            json.putOpt(((EventKeys.KeyDecoder) null).decode(""), inner);
        } catch (Exception e) {
        }
        logWithJson(context, adData, tag, ((EventKeys.KeyDecoder) null).decode(""), json);
    }

    /**
     * Sends a nested object with fixed fields and the ad type. The duration is capped: for
     * example, 750000 is sent as 600000, while 12000 is sent unchanged.
     */
    public static void logMinDuration(Context context, AdData adData, String tag, long duration) {
        if (adData == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject json1 = new JSONObject();
            json1.putOpt(EventDefaultKeys.decode(""),
                    EventDefaultKeys.decode(""));
            json1.putOpt(EventDefaultKeys.decode(""), 0);
            json1.putOpt(EventDefaultKeys.decode(""), adData.getAdTypeValue());
            json.putOpt(EventDefaultKeys.decode(""), json1);
            json.put(EventDefaultKeys.decode(""), Math.min(duration, 600000L));
        } catch (Exception e) {
        }
        logWithJson(context, adData, tag, EventDefaultKeys.decode(""), json);
    }

    /**
     * The adData check and the event timestamp both happen inside the task, so the event time is
     * the moment the task runs, not the call. The caller-supplied currentTime is sent separately
     * as a field.
     */
    public static void logBoolean(final Context context, final AdData adData, final String tag, final long currentTime,
            final boolean isSuccess) {
        runTask(new ReportTask(EventKeys.decode("")) {
            @Override
            public void run() {
                if (adData == null)
                    return;
                JSONObject ext = new JSONObject();
                JSONObject json = new JSONObject();

                try {
                    // Success is encoded as 1 and failure as 2.
                    ext.put(EventStatusKeys.decode(""), isSuccess ? 1 : 2);
                    json.put(EventStatusKeys.decode(""), ext.toString());
                    json.put(EventStatusKeys.decode(""), currentTime);
                } catch (Throwable ex) {
                    DebugLogger.error(ex.toString());
                }

                AdEventReporter.dispatchEvent(System.currentTimeMillis(), context, adData, tag, EventStatusKeys.decode(""),
                        json);
            }
        });
    }

    /**
     * Sends an event with only the category and track info attached.
     */
    public static void logSimple(Context context, AdData adData, String label, String tag) {
        if (adData == null) {
            return;
        }
        sendEvent(System.currentTimeMillis(), context, adData, label, tag);
    }

    /**
     * Sends a count and a version code plus caller entries. Impression info is merged into the
     * caller entries only for two specific tags, and the merged object is nested as a string.
     */
    public static void logDetailedCount(Context context, AdData adData, String label, String tag, long count,
            int loadSdkVersionCode, Map<String, Object> extra, AdExtraInfo extImpression) {
        if (adData == null) {
            return;
        }
        JSONObject ext = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            ext.put(EventKeyNames.decode(""), count);
            ext.put(EventKeyNames.decode(""), loadSdkVersionCode);
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Caller entries go into the inner object, not beside the count, so they
                    // cannot overwrite the count or version fields.
                    json.put(key, value);
                }
            }

            if (EventKeyNames.decode("").equals(tag)
                    || EventKeyNames.decode("").equals(tag)) {
                if (extImpression != null) {
                    // writeTo adds the impression data to json before it is stringified below;
                    // after that step, later changes would not appear.
                    extImpression.writeTo(json);
                }
            }

            ext.put(EventKeyNames.decode(""), json.toString());
        } catch (Throwable e) {
        }
        sendEventWithJson(System.currentTimeMillis(), context, adData, label, tag, ext);
    }

    /**
     * Sends nothing unless both context and extraMap are non-null; adData alone being present is
     * not enough.
     */
    public static void logStrategy(Context context, AdData data, String adLabel, String extraStrategyItem,
            long duration, JSONObject extraMap) {
        if (data == null)
            return;
        if (context != null && extraMap != null) {
            JSONObject extra = new JSONObject();
            try {
                extra.put(EventStatusKeys.decode(""), duration);
                extra.put(EventStatusKeys.decode(""), extraMap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEventWithJson(System.currentTimeMillis(), context, data, adLabel, extraStrategyItem, extra);
        }
    }

    /**
     * A non-null payload is sent as a string under one key. A null payload falls back to sendEvent
     * with just the category and track info.
     */
    public static void logJsonDetail(Context context, AdData adData, String tag, String event, JSONObject firstBlinkTime) {
        if (adData == null) {
            return;
        }
        if (firstBlinkTime != null) {
            JSONObject json = new JSONObject();
            try {
                json.put(EventKeyNames.decode(""), firstBlinkTime.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithJson(System.currentTimeMillis(), context, adData, tag, event, json);
        } else
            sendEvent(System.currentTimeMillis(), context, adData, tag, event);

        // This cache refresh runs on the caller's thread, while the send may still be queued, so
        // it can happen before the event is built.
        if (EventKeys.decode("").equals(event))
            AdCacheHelper.update(adData);
    }

    /**
     * Like logStrategy, this requires a non-null context and json, otherwise no event is sent.
     */
    public static void logWithDuration(Context context, AdData adData, String tag, String resultReason, JSONObject json,
            long beginTimeDur) {
        if (adData == null)
            return;
        if (context != null && json != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(EventStatusKeys.decode(""), json.toString());
                jsonObject.put(EventStatusKeys.decode(""), beginTimeDur);
            } catch (Throwable ex) {
            }
            sendEventWithJson(System.currentTimeMillis(), context, adData, tag, resultReason,
                    jsonObject);
        }
    }

    /**
     * Ad slots with a non-empty bid markup are not reported. A null slot reports an empty code id.
     */
    public static void reportSlot(AdSlot adSlot) {
        String codeId = "";
        if (adSlot != null) {
            if (!TextUtils.isEmpty(adSlot.getBidAdm())) {
                return;
            }
            codeId = adSlot.getCodeId();
        }
        reportCodeId(codeId);
    }

    // Runs the task on the executor when async reporting is enabled, otherwise inline
    public static void runTask(ReportTask task) {
        if (task == null) {
            return;
        }
        if (ThreadPolicy.shouldRunAsync()) {
            TaskExecutor.getExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Replays the ad saved in CachedSlotStore as an event that carries this code id and the
     * elapsed time since the ad was saved.
     */
    public static void reportCodeId(final String codeId) {
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventCountKeys.decode("")) {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    JSONObject ext = new JSONObject();
                    ext.put(EventKeys.decode(""), codeId);
                    json.put(EventKeys.decode(""), ext.toString());

                    // Only report when the cached ad was saved within the last ten minutes
                    long startTime = System.currentTimeMillis() - CachedSlotStore.getSavedTime();
                    // For example, a slot saved 300000 ms ago is reported, while one saved 700000
                    // ms ago, or with a save time in the future, clears the store and sends
                    // nothing.
                    if (startTime > 600000 || startTime < 0) {
                        CachedSlotStore.clear();
                        return;
                    }
                    json.put(EventKeys.decode(""), startTime);
                    // Parsing failures and any other exception are swallowed, so a corrupt saved
                    // JSON silently sends nothing.
                    AdData adData = AdParser.parse(
                            new JSONObject(CachedSlotStore.getSavedAdJson()));
                    if (adData == null) {
                        return;
                    }
                    // The event goes out under the tag saved with the ad, not a tag from the
                    // caller.
                    AdEventReporter.sendAdEvent(time, adData, CachedSlotStore.getSavedTag(),
                            EventKeys.decode(""), json, null, null);
                } catch (Throwable ex) {
                }
            }
        });
    }

    /**
     * Delegates storage of the filter word list to the FilterWordManager singleton.
     */
    public static void saveFilterWords(@NonNull String filterWord, List<FilterWord> filterWordsList) {
        FilterWordManager.getInstance().save(filterWord, filterWordsList);
    }

    public static void logEmpty(AdData adData) {
    }

    /**
     * Sends the current time nested inside a string-valued field, using the application context
     * rather than one from the caller.
     */
    public static void logLaunch(AdData adData, String safeVideoChange) {
        if (adData == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(EventTimeKeys.decode(""),
                    System.currentTimeMillis());
            json.put(EventTimeKeys.decode(""),
                    eventData.toString());
        } catch (Exception ignored) {
        }
        sendEventWithJson(System.currentTimeMillis(), AppContextProvider.getContext(), adData, safeVideoChange,
                EventTimeKeys.decode(""), json);
    }

    /**
     * Sends the counted time as a plain top-level number under one key.
     */
    public static void logDuration(AdData adData, String safeVideoChange, long countedTime) {
        if (adData == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(EventTimeKeys.decode(""), countedTime);
        } catch (Exception ignored) {
        }
        sendEventWithJson(System.currentTimeMillis(), AppContextProvider.getContext(), adData, safeVideoChange,
                EventTimeKeys.decode(""), json);
    }

    /**
     * Sends a count and caller entries through sendAdEvent. The count is written only when it is
     * not -1, which callers use to mean no count. The caller's tag becomes the event name, and a
     * fixed decoded tag is used.
     */
    public static void logWithParams(final AdData adData, final String tag, final long count,
            final Map<String, Object> extra) {
        if (adData == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        runTask(new ReportTask(EventCountKeys.decode("")) {
            @Override
            public void run() {
                JSONObject jsonExtra = new JSONObject();
                try {
                    if (count != -1) {
                        jsonExtra.put(EventCountKeys.decode(""), count);
                    }
                    JSONObject json = new JSONObject();
                    if (extra != null) {
                        for (Map.Entry<String, Object> entry : extra.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                    }
                    jsonExtra.put(EventCountKeys.decode(""), json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.sendAdEvent(time, adData, EventCountKeys.decode(""),
                        tag, jsonExtra, null, null);
            }
        });
    }

    /**
     * Unlike most methods here, the child object is nested as an object via putOpt, not as a
     * string. A null countedTime leaves the child empty.
     */
    public static void logExtra(AdData adData, String safeVideoChange, String countedTime) {
        if (adData == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject childJson = new JSONObject();
        try {
            childJson.putOpt(EventStatusKeys.decode(""), countedTime);
            json.putOpt(EventStatusKeys.decode(""), childJson);
        } catch (JSONException ignored) {
        }
        sendEventWithJson(System.currentTimeMillis(), AppContextProvider.getContext(), adData, safeVideoChange,
                EventStatusKeys.decode(""), json);
    }

    /**
     * Reports the native ad type and ad type. A null ad slot throws inside the try and is only
     * logged, so the event is still sent with whatever json holds. The timestamp is taken when the
     * task runs.
     */
    public static void logNativeType(Context context, AdData adData, final String tag) {
        Context finalContext = context;
        final AdData finalAdData = adData;
        runTask(new ReportTask(EventKeys.decode("")) {
            @Override
            public void run() {
                if (finalAdData == null)
                    return;
                JSONObject ext = new JSONObject();
                JSONObject json = new JSONObject();

                try {
                    ext.put(((EventKeys.KeyDecoder) null).decode(""),
                            finalAdData.getAdSlot().getNativeAdType());
                    ext.put(((EventKeys.KeyDecoder) null).decode(""),
                            finalAdData.getAdTypeValue());
                    json.put(((EventKeys.KeyDecoder) null).decode(""), ext.toString());
                } catch (Throwable ex) {
                    DebugLogger.error(ex.toString());
                }

                AdEventReporter.dispatchEvent(System.currentTimeMillis(), finalContext, finalAdData, tag,
                        ((EventKeys.KeyDecoder) null).decode(""), json);
            }
        });
    }

    /**
     * Sends an event carrying just the category and track info, with countedTime used as the event
     * name.
     */
    public static void logOnly(Context context, AdData adData, String safeVideoChange, String countedTime) {
        if (adData == null) {
            return;
        }
        sendEvent(System.currentTimeMillis(), context, adData, safeVideoChange, countedTime);
    }

    /**
     * The server time is always sent. The prefetch stats are nested as an object only when
     * non-null.
     */
    public static void logWithTimeAndJson(Context context, AdData adData, String safeVideoChange, String countedTime,
            long serverTime, JSONObject prefetchStat) {
        if (adData == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(EventParamNames.decode(""), serverTime);
            if (prefetchStat != null) {
                json.putOpt(EventParamNames.decode(""), prefetchStat);
            }
        } catch (Exception ignored) {
        }
        sendEventWithJson(System.currentTimeMillis(), context, adData, safeVideoChange, countedTime,
                json);
    }
}
