// Stand-in for the GDT ad SDK's feed content item: holds the given fields; no content service.
package com.qq.e.ads.contentad;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.ContentAdType;

import java.util.List;

public class ContentData implements ContentAdData {
    private final String title;
    private final List<String> images;
    private final ContentType contentType;
    private final String from;
    private final String elapseTime;
    private final String label;

    public ContentData(String title, List<String> images, ContentType contentType, String from, String elapseTime, String label) {
        this.title = title;
        this.images = images;
        this.contentType = contentType;
        this.from = from;
        this.elapseTime = elapseTime;
        this.label = label;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.INFORMATION;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getFrom() {
        return from;
    }

    public String getElapseTime() {
        return elapseTime;
    }

    public String getLabel() {
        return label;
    }

    /**
     * This only logs. Nothing is reported, unlike the GDT SDK, which records the exposure with its
     * service.
     */
    public void onExpouse(View view) {
        Log.d("GDT", "exposure: " + title);
    }

    public void onClick(View view) {
        Log.d("GDT", "click: " + title);
    }
}
