/*
 * In-memory download state of an issue; Normal is MagazineDetailBean's default.
 */
package com.mitano.chinamilitary.bean;

public enum MagazineStatus {
    Downloading,
    WillDownload,
    QueueUp,
    Normal,
}
