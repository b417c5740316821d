// A stand-in for Pangle's dislike filter word (com.bytedance.sdk.openadsdk.FilterWord): an id and
// a name.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
