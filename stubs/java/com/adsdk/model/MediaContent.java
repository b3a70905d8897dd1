// Stand-in for the ad service's video content of an asset (com.adsdk.model.MediaContent).
package com.adsdk.model;

public class MediaContent {
    public String url;
}
