/*
 * Stand-in for NewbieGuide's GuidePage (not served here): one screen of a guide, the views it
 * highlights with their corner radius and padding (px) and their options.
 */
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<Item> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new Item(view, round, padding, options));
        return this;
    }

    /** One highlighted view; every shape is drawn as a rectangle with corners of radius round. */
    public static class Item {
        public final View view;
        public final int round, padding;
        public final HighlightOptions options;

        Item(View view, int round, int padding, HighlightOptions options) {
            this.view = view;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }
    }
}
