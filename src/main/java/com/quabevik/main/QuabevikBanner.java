/*
 * A FrameLayout ad banner that sizes itself from the display, builds request URLs, lays out the
 * returned creatives and reports displays. The constructors record pixel dimensions and a size
 * code, then init either starts a DomainResolver on uiHandler or posts message -101 to it
 * directly. onAdReceived stores the response and hands it to handleResponse. That method rescales
 * asset geometry with layoutAds, then shows either a single SolutionView for a random position or
 * a ViewFlipper driven by a SolutionRotator, and tells the BannerListener. reportAd logs each
 * display locally or uploads it. release and clear drop the collected state, while ScreenInfo,
 * lastCheckTime and the counters are static and shared by every instance.
 */
package com.quabevik.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.adsdk.model.AdData;
import com.adsdk.model.Solution;
import com.adsdk.model.SolutionAsset;
import com.adsdk.model.SolutionGroup;
import com.adsdk.net.AdFetchTask;
import com.adsdk.util.AdLogger;
import com.adsdk.util.LocalStore;
import com.adsdk.util.ResourceCache;
import com.adsdk.util.ScreenInfo;
import com.adsdk.view.SolutionView;
import com.sdk.common.UrlParams;
import com.sdk.net.AdRequestListener;
import com.sdk.net.DomainResolver;
import com.sdk.util.AdCallback;
import com.sdk.util.SdkUtil;
import com.sdk.util.TrackingSender;
import com.sdk.view.AnimationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

/**
 * Acts as its own close-button click listener, receives request results through onAdReceived, and
 * passes onAdShown/onAdHidden on to bannerCallback.
 */
public class QuabevikBanner extends FrameLayout implements View.OnClickListener, AdRequestListener, AdEventListener {
    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT. It serves both as a layout size and, in
     * buildUrl, as a size-code selector that triggers chooseSizeCode.
     */
    public static final int FILL = -1;
    static final String TAG = "QuabevikBanner";
    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT. As a size code it makes buildUrl call
     * chooseWidthCode.
     */
    public static final int WRAP = -2;
    /**
     * Static, so the 5 s throttle in handleResponse is shared by every QuabevikBanner.
     */
    private static long lastCheckTime;
    static final int DEFAULT_MODE = 0;
    public static final String SOLUTION_LOG_PREFIX = "solutionlog_";
    private static final String SERVER_LOG_NAME = "serverlog";
    private static final String LOG_KEY = "log";
    public static final String LOG_LISTENER_KEY = "loglistener";
    static final int ONE_DAY_MS = 86400000;
    public static final String SYS_DATA_KEY = "sysdata";
    private static final String DEL_RES_CACHE_LAST_KEY = "delrescachelast";
    public static final byte SIZE_480 = 11;
    public static final byte SIZE_720 = 12;
    public static final byte SIZE_1080 = 13;
    public static final byte SIZE_854 = 18;
    public static final byte SIZE_1280 = 19;
    public static final byte SIZE_1920 = 20;
    private static final int MODE_ONE = 1;
    public static int requestCount = 0;
    public static int showCount = 0;
    public static int clickCount = 0;
    /**
     * sizeToCode indexes this with the same i as ScreenInfo.standardWidths, so its order must pair
     * each code with the width at that index.
     */
    private static final int[] SIZE_CODES = {SIZE_480, SIZE_720, SIZE_1080, SIZE_854, SIZE_1280, SIZE_1920};
    /**
     * init treats null, empty or this literal as unset, and only then asks DomainResolver,
     * provided a lookupUrl is present.
     */
    protected static String URL = "[DOMAIN]";
    HashMap pendingMap;
    Vector pendingItems;
    Vector failedItems;
    int pendingCount;
    /**
     * A shuffled list of 100 entries, each 0 or 1, built once by switchSolution.
     * randomSwitchCursor walks through it cyclically.
     */
    private ArrayList randomSwitchIndexes;
    private int randomSwitchCursor;
    String zoneId;
    AdFetchTask requestTask;
    AdLogger logger;
    Timer turnTimer;
    Solution currentAd;
    AdData adResponse;
    SolutionRotator flipperTurnThread;
    AdCallback failListener;
    AdCallback loadListener;
    BannerListener bannerListener;
    private TextView hintView;
    View.OnClickListener userClickListener;
    String customParam;
    int height;
    Context mContext;
    boolean isReady = false;
    boolean swapSides = false;
    private AdEventListener bannerCallback = null;
    /**
     * init passes this handler to DomainResolver, or sends it message -101 itself when no lookup
     * is needed.
     */
    Handler uiHandler = new UrlHandler(this);
    /**
     * Holds tracking URLs gathered by reportAd until an online report sends them. clear sets it to
     * null.
     */
    private ArrayList logEntries = new ArrayList();
    int groupSize = 0;
    private final String copyTag = "copy";
    ViewFlipper flipper;
    Handler mHandler;
    Handler turnHandler;
    AdRequestCallback adSwitcher;
    private long lastTurnTime;
    Handler refreshHandler;
    /**
     * Defaults of 100 and 960, overwritten by setAdHeightForCode, chooseSizeCode and
     * chooseWidthCode.
     */
    int adHeight;
    int adWidth;
    int sizeCode;
    ImageView closeButton;
    int width;
    /**
     * When true, onAttachedToWindow reports the flipper's current solution again.
     */
    boolean reattachPending;

    public QuabevikBanner(Context context, String zoneId) {
        // (byte) -1 matches none of the six size codes, so the byte constructor keeps width FILL
        // and stores sizeCode -1 (FILL). buildUrl then asks for chooseSizeCode.
        this(context, zoneId, (byte) -1);
    }

    /**
     * The same int serves as the layout width and, through sizeToCode, as the nearest size code.
     */
    protected QuabevikBanner(Context context, String zoneId, int size) {
        super(context);
        this.mHandler = new RefreshHandler(this);
        this.turnHandler = new CallbackHandler(this);
        this.adSwitcher = new AdRequestCallback(this);
        this.lastTurnTime = 0;
        this.refreshHandler = new DrawHandler(this);
        this.adHeight = 100;
        this.adWidth = 960;
        this.reattachPending = false;
        this.init(context, zoneId, this.sizeToCode(size), size, 0);
    }

    protected QuabevikBanner(Context context, String zoneId, byte size) {
        super(context);
        this.mHandler = new RefreshHandler(this);
        this.turnHandler = new CallbackHandler(this);
        this.adSwitcher = new AdRequestCallback(this);
        this.lastTurnTime = 0;
        this.refreshHandler = new DrawHandler(this);
        this.adHeight = 100;
        this.adWidth = 960;
        this.reattachPending = false;
        // Any byte other than the six codes, such as -1, leaves the width as FILL.
        int width = FILL;
        if (size == SIZE_480) {
            width = 480;
        } else if (size == SIZE_720) {
            width = 720;
        } else if (size == SIZE_1080) {
            width = 1080;
        } else if (size == SIZE_854) {
            width = 854;
        } else if (size == SIZE_1280) {
            width = 1280;
        } else if (size == SIZE_1920) {
            width = 1920;
        }
        this.init(context, zoneId, size, width, 0);
    }

    public QuabevikBanner(Context context, String zoneId, int width, int height) {
        this(context, zoneId, width, height, false);
    }

    /**
     * Width and height are explicit here, and the width is also mapped to a code. When swapSides
     * is set, buildUrl sends the shorter side as w.
     */
    protected QuabevikBanner(Context context, String zoneId, int width, int height, boolean swapSides) {
        super(context);
        this.mHandler = new RefreshHandler(this);
        this.turnHandler = new CallbackHandler(this);
        this.adSwitcher = new AdRequestCallback(this);
        this.lastTurnTime = 0;
        this.refreshHandler = new DrawHandler(this);
        this.adHeight = 100;
        this.adWidth = 960;
        this.reattachPending = false;
        this.swapSides = swapSides;
        this.init(context, zoneId, this.sizeToCode(width), width, height);
    }

    /**
     * An explicit positive height sends w and h as given. Otherwise the sizeCode argument picks the
     * value: WRAP uses chooseWidthCode, FILL uses chooseSizeCode, and anything else is sent as is.
     * Any exception yields an empty string.
     */
    final String buildUrl(String zoneID, int sizeCode, int w, int h) {
        String urlStr = "";

        try {
            String urlFull = URL;
            HashMap urlAttrs = UrlParams.getBaseParams(this.mContext);
            urlAttrs.put("c", zoneID);
            if (h > 0) {
                // Example: w=1280, h=720 with swapSides set sends w=720, h=1280. With w <= h
                // nothing changes.
                if (this.swapSides && w > h) {
                    int i = w;
                    w = h;
                    h = i;
                }

                urlAttrs.put("w", "" + w);
                urlAttrs.put("h", "" + h);
            } else {
                switch(sizeCode) {
                    case WRAP:
                        urlAttrs.put("w", "" + this.chooseWidthCode());
                        break;
                    case FILL:
                        urlAttrs.put("w", "" + this.chooseSizeCode());
                        break;
                    default:
                        // Only the six size codes change adHeight. A plain pixel width
                        // leaves the current value.
                        this.setAdHeightForCode(sizeCode);
                        urlAttrs.put("w", "" + sizeCode);
                }
            }

            // The query string is appended straight onto URL, so URL has to be resolved before
            // this runs for the request to reach a host.
            urlStr = urlFull + UrlParams.toQueryString(urlAttrs).toString();
            if (this.logger != null) {
                this.logger.log("getUrlAdress=" + urlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlStr;
    }

    /**
     * The context must be an Activity, because of the cast below. The display size goes into the
     * static ScreenInfo fields that chooseSizeCode and chooseWidthCode read.
     */
    private void init(Context context, String Id, int sizeCode, int width, int h) {

        this.mContext = context;
        this.logger = new AdLogger(context, QuabevikBanner.class.getName(), Id);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        ScreenInfo.width = mDisplayMetrics.widthPixels;
        ScreenInfo.height = mDisplayMetrics.heightPixels;
        // Layout params get the raw values, so FILL/WRAP keep their layout meaning. Only the
        // stored width/height are resolved to pixels below.
        this.setLayoutParams(new ViewGroup.LayoutParams(width, h));
        if (width == FILL || width == WRAP) {
            // Example: FILL on a 1080x1920 display keeps layout width -1 but stores width 1080. A
            // WRAP height stores 0, which makes buildUrl use the size-code branch.
            width = ScreenInfo.width;
        }
        if (h == FILL) {
            h = ScreenInfo.height;
        }
        else if (h == WRAP) {
            h = 0;
        }

        this.setBackgroundColor(Color.TRANSPARENT);
        this.zoneId = Id;
        this.sizeCode = sizeCode;

        // This runs before any LocalStore.getInstance() call in reportShow or reportAd.
        LocalStore.init(context);

        this.width = width;
        this.height = h;

        if ((URL == null || URL.length() == 0 || "[DOMAIN]".equals(URL)) && DomainResolver.lookupUrl != null && DomainResolver.lookupUrl.length() > 0) {
            new DomainResolver(this.uiHandler);
        } else {
            // Skip the domain lookup and notify the handler directly
            Message msg = new Message();
            msg.what = -101;
            this.uiHandler.sendMessage(msg);
        }
    }

    public static void startMediaPlayer(Context context, String cID, String vurl, String fileName, int lockRotate) {

    	if (vurl != null && vurl.length() > 0) {
        	Intent intent = new Intent();
            intent.putExtra("cID", cID);
            intent.putExtra("url", vurl);
            intent.putExtra("fileName", fileName);
            intent.putExtra("lockrotate", lockRotate);
            intent.setClass(context, QuabevikMediaPlayer.class);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when lastAd is null. A switch weight of 0 never switches and 100 or more always
     * does. Values from 1 to 99 draw from a shuffled 100-slot list, so each 100 consecutive calls
     * yield exactly that many switches.
     */
    final void switchSolution(Solution lastAd, Solution curAd) {
        boolean switchAd = false;
        if (lastAd != null) {
            try {
                if (this.adResponse.getSwitchWeight() != 0) {
                    int switchWeight = this.adResponse.getSwitchWeight();

                    try {
                        if (switchWeight >= 100) {
                            switchAd = true;
                        } else {
                            if (this.randomSwitchIndexes == null) {
                                ArrayList rndIndexes = new ArrayList();
                                this.randomSwitchIndexes = new ArrayList();

                                // Example: a weight of 30 fills slots 0-29 with 1 and slots 30-99
                                // with 0 before the shuffle.
                                for (int i = 0; i < 100; ++i) {
                                    if (i < this.adResponse.getSwitchWeight()) {
                                        rndIndexes.add(1);
                                    } else {
                                        rndIndexes.add(0);
                                    }
                                }

                                Random rnd = new Random(System.currentTimeMillis());

                                // Removing a random entry each time draws without replacement, so
                                // randomSwitchIndexes ends up as a uniform shuffle of the 100
                                // values.
                                while (rndIndexes.size() > 0) {
                                    int index = rnd.nextInt(rndIndexes.size());
                                    int randomSwitchAd = ((Integer)rndIndexes.remove(index)).intValue();
                                    SdkUtil.log("index=" + index + ",switchAd=" + randomSwitchAd);
                                    this.randomSwitchIndexes.add(randomSwitchAd);
                                }
                            }

                            // Wrapping to 0 restarts the same shuffled sequence, which keeps the
                            // exact ratio for every block of 100.
                            if (this.randomSwitchCursor >= this.randomSwitchIndexes.size()) {
                                this.randomSwitchCursor = 0;
                            }

                            int switchValue = ((Integer)this.randomSwitchIndexes.get(this.randomSwitchCursor++)).intValue();
                            SdkUtil.log("listenerSwitch randomOnSwitchAdIndex=" + this.randomSwitchCursor + ",switchAd=" + switchValue);
                            switchAd = switchValue == 1;
                        }
                    } catch (Exception e) {
                        // Any failure while drawing counts as a switch.
                        switchAd = true;
                    }
                }

                if (switchAd) {
                    // The current ad's group image type wins when one is present. Image type 1
                    // suppresses onSwitchAd.
                    int imagetype = lastAd.getGroup().getImageType();
                    if (curAd != null) {
                        imagetype = curAd.getGroup().getImageType();
                    }

                    if (imagetype != 1 && this.bannerListener != null) {
                        if (this.logger != null) {
                            this.logger.log("onSwitchAd()");
                        }

                        this.bannerListener.onSwitchAd();
                    }
                }
            } catch (Exception e) {
                SdkUtil.log("onTurnAd error=" + e.getMessage());
            }

        }
    }

    private void setHintText(String text) {
        // getHintView creates the TextView on first use.
        TextView hint = this.getHintView();
        hint.setText(text);
    }

    final void simulationLog(AdData response) {
    }

    /**
     * Converts each solution's asset rectangles from its design size (ad.width x ad.height) to the
     * response display size. This is skipped for mode 1 or a non-positive display size, and
     * solutions with a non-positive design size keep their geometry.
     */
    private void layoutAds(AdData response) {
        int displayW = response.getWidth();
        int displayH = response.getHeight();
        if (displayW > 0 && displayH > 0 && response.getMode() != 1) {
            Iterator solutions = response.getGroups().iterator();

            while(true) {
                while(true) {
                    // The outer while(true) loops run once each. Control leaves through the return
                    // after every group has been visited.
                    while(solutions.hasNext()) {
                        SolutionGroup group = (SolutionGroup)solutions.next();
                        Iterator ads = group.getSolutions().iterator();

                        while(ads.hasNext()) {
                            Solution ad = (Solution)ads.next();
                            ArrayList cells = ad.getAssets();
                            int adWidth = ad.width;
                            int adHeight = ad.height;
                            if (adWidth > 0 && adHeight > 0) {
                                int i;
                                SolutionAsset cell;
                                if (response.scaleMode == 1) {
                                    // Scale by width, keep each cell's aspect ratio, then center vertically
                                    for(i = 0; i < cells.size(); ++i) {
                                        cell = (SolutionAsset)cells.get(i);
                                        // Integer arithmetic truncates. Example: x=15 with
                                        // displayW 1280 and adWidth 640 becomes 30.
                                        cell.setX(cell.getX() * displayW / adWidth);
                                        cell.setY(cell.getY() * displayW / adWidth);
                                        int cellWidth = cell.getWidth();
                                        cell.setWidth(cellWidth * displayW / adWidth);
                                        // cellWidth is read before setWidth, so the height keeps
                                        // the cell's original aspect ratio. Example: 100x40 at 640
                                        // to 1280 becomes 200x80.
                                        cell.setHeight(cell.getHeight() * cell.getWidth() / cellWidth);
                                    }

                                    // Finds the lowest scaled bottom edge across all cells of this
                                    // solution.
                                    int bottom = 0;

                                    for(i = 0; i < cells.size(); ++i) {
                                        SolutionAsset lowest = (SolutionAsset)cells.get(i);
                                        if (lowest.getY() + lowest.getHeight() > bottom) {
                                            bottom = lowest.getY() + lowest.getHeight();
                                        }
                                    }

                                    for(i = 0; i < cells.size(); ++i) {
                                        cell = (SolutionAsset)cells.get(i);
                                        // Example: displayH 150 and bottom 80 move every cell down
                                        // by 35. A bottom below displayH moves them up.
                                        cell.setY(cell.getY() + (displayH - bottom) / 2);
                                    }
                                } else {
                                    // Stretches each axis on its own. Example: design 640x100 to
                                    // 1280x150 turns a 100x40 cell at (10,20) into 200x60 at
                                    // (20,30).
                                    for(i = 0; i < cells.size(); ++i) {
                                        cell = (SolutionAsset)cells.get(i);
                                        cell.setX(cell.getX() * displayW / adWidth);
                                        cell.setY(cell.getY() * displayH / adHeight);
                                        cell.setWidth(cell.getWidth() * displayW / adWidth);
                                        cell.setHeight(cell.getHeight() * displayH / adHeight);
                                    }
                                }
                            }
                        }
                    }

                    return;
                }
            }
        }

    }

    final void reportShow(SolutionGroup group) {
        // Stored as "show;click;time" under the zone's store with the key SOLUTION_LOG_PREFIX plus
        // the group id.
        LocalStore.getInstance().write(this.zoneId, "solutionlog_" + group.getId(), group.showCount + ";" + group.clickCount + ";" + group.showTime);
    }

    /**
     * A single try covers every step, so the first exception ends the clearing and the steps after
     * it do not run.
     */
    private synchronized void clear() {

        try {
            if (this.logEntries != null) {
                this.logEntries.clear();
                this.logEntries = null;
            }

            if (this.pendingMap != null) {
                this.pendingMap.clear();
            }

            this.pendingMap = null;
            if (this.pendingItems != null) {
                this.pendingItems.clear();
                this.pendingItems = null;
            }

            if (this.failedItems != null) {
                this.failedItems.clear();
                this.failedItems = null;
            }

            if (this.flipper != null) {
                // The current child is expected to be a SolutionView. When hasAnimation is set,
                // its first child is an AnimationView that has to be stopped before the views are
                // removed.
                SolutionView view = (SolutionView)this.flipper.getCurrentView();
                if (view != null && view.hasAnimation) {
                    AnimationView v = (AnimationView)view.getChildAt(0);
                    v.stop();
                    v.setVisibility(View.GONE);
                }
            }

            if (this.flipper != null) {
                this.flipper.removeAllViews();
                this.flipper = null;
            }

            this.requestTask = null;
            this.closeButton = null;
            this.logger = null;
            this.currentAd = null;
            this.adResponse.recycle();
            this.adResponse = null;
            this.failListener = null;
            this.uiHandler = null;
            this.turnTimer.cancel();
            this.turnTimer = null;
        } catch (Exception e) {
            ;
        }

        System.gc();
    }

    /**
     * Mode 0 uses the first loaded solution in a ViewFlipper. Any other mode shows a single SolutionView
     * for a randomly drawn position. Layout scaling always runs first, so the views get the scaled
     * cell geometry.
     */
    final void handleResponse(AdData response) {
        this.layoutAds(response);
        boolean loaded;
        SolutionGroup group;
        if (response.getMode() != 0) {
            try {
                // An empty positions list makes nextInt throw IllegalArgumentException. The catch
                // below logs it and shows nothing.
                Vector positions = response.getPositions();
                long currentTime = System.currentTimeMillis();
                Random random = new Random(currentTime);
                int index = random.nextInt(positions.size());
                int position = ((Integer)positions.get(Math.abs(index))).intValue();
                // Defaults to the first solution of the first group. It is replaced by the first
                // ad in getAds() whose position id matches the drawn position.
                this.currentAd = (Solution) response.getGroupAt(0).getSolutions().get(0);
                int i = 0;

                while(i < response.getAds().size()) {
                    Solution ad = (Solution)response.getAds().get(i);
                    if (ad.getPositionId() == position) {
                        this.currentAd = ad;
                        break;
                    }
                    ++i;
                }

                // Only a positive solution priority overrides the response priority.
                if(this.currentAd.getPriority() > 0) {
                    response.setPriority(this.currentAd.getPriority());
                }
                BitmapLoadCallback loadCallback = new BitmapLoadCallback(this, response);
                SolutionView view = new SolutionView(this.mContext, this.currentAd, this.zoneId, loadCallback);
                if (this.loadListener != null) {
                    // loadListener gets the view before it is sized and added to the banner.
                    this.loadListener.onResult(view);
                }

                int viewWidth = response.getWidth();
                int viewHeight = response.getHeight();

                view.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
                this.addView(view);
            } catch (Exception e) {
                Log.e("QuabevikBanner", e.getMessage());
            }
        } else {
            System.currentTimeMillis();
            loaded = false;
            // loaded becomes true at the first group reporting isLoaded. With no groups it stays
            // false and the banner reports failure 401.
            Iterator solutions = response.getGroups().iterator();

            while(solutions.hasNext()) {
                group = (SolutionGroup)solutions.next();
                loaded = group.isLoaded();
                if (loaded) {
                    break;
                }
            }

            System.currentTimeMillis();
            System.currentTimeMillis();
            if (this.logger != null) {
                this.logger.log("requestXmlCallback:" + loaded);
            }

            if (loaded) {
                Context context = this.getContext();
                this.flipper = new ViewFlipper(context);
                int flipperWidth = response.getWidth();
                int flipperHeight = response.getHeight();
                this.flipper.setLayoutParams(new FrameLayout.LayoutParams(flipperWidth, flipperHeight));
                this.addView(this.flipper);
                // 0 adds the close button at once. A positive value first cancels any pending
                // timer, so only one stays scheduled, then runs RefreshTimerTask after
                // delaySeconds*1000 ms (5 gives 5000 ms). A negative value does neither.
                if (response.delaySeconds == 0) {
                    this.addCloseButton();
                } else if (response.delaySeconds > 0) {
                    if (this.turnTimer != null) {
                        this.turnTimer.cancel();
                        this.turnTimer = null;
                    }

                    this.turnTimer = new Timer();
                    this.turnTimer.schedule(new RefreshTimerTask(this), response.delaySeconds * 1000);
                }

                try {
                    // The previous rotator is stopped before being replaced, so two rotators never
                    // drive the same banner.
                    if (this.flipperTurnThread != null) {
                        this.flipperTurnThread.stop();
                    }

                    this.flipperTurnThread = new SolutionRotator(this, response);
                } catch (Exception e) {
                    if (this.logger != null) {
                        this.logger.log("requestXmlCallback ViewFlipperTurnThread excepton:" + e.getMessage());
                    }
                }

                try {
                    if (this.logger != null) {
                        this.logger.log("onReceiveAd");
                    }

                    if (this.bannerListener != null) {
                        // 201 marks a received ad. The failure branch below uses 401.
                        this.bannerListener.onReceiveAd(this, 201);
                    }
                } catch (Exception e) {
                    ;
                }
            } else {
                if (this.logger != null) {
                    this.logger.log("onReceiveFailed 1");
                }

                if (this.bannerListener != null) {
                    this.bannerListener.onReceiveFailed(this, 401);
                }
            }

            System.currentTimeMillis();
        }

        // Uploads and cache cleanup run at most once per 5000 ms across all banners, and only when
        // the network type is non-zero. lastCheckTime is updated even when offline, so an offline
        // check also waits out the full interval.
        if (System.currentTimeMillis() - lastCheckTime > 5000) {
            if (SdkUtil.getNetworkType(this.mContext) != 0) {
                (new LogUploadTask(this, 1)).execute(new String[0]);
                ResourceCache.cleanExpired();
                (new CacheCleanTask(this)).execute(new String[0]);
            }

            lastCheckTime = System.currentTimeMillis();
        }

    }

    /**
     * Starts from a baseline of 480 px / code 11 and keeps the standard width with the smallest
     * distance. Because the comparison is strict, ties keep the earlier entry. Example: if the
     * table holds 720, a width of 700 is 20 away, beats 220, and takes the code at that index.
     */
    private int sizeToCode(int width) {
        int min = Math.abs(width - 480);
        int closeCode = 11;

        for(int i = 0; i < ScreenInfo.standardWidths.length; ++i) {
            int distance = Math.abs(width - ScreenInfo.standardWidths[i]);
            if (distance < min) {
                min = distance;
                closeCode = SIZE_CODES[i];
            }
        }

        return closeCode;
    }

    /**
     * Values other than the six size codes, such as plain pixel widths, leave adHeight unchanged.
     */
    private void setAdHeightForCode(int sizeCode) {
        switch(sizeCode) {
            case SIZE_480:
                this.adHeight = 75;
                break;
            case SIZE_720:
                this.adHeight = 110;
                break;
            case SIZE_1080:
                this.adHeight = 160;
                break;
            case SIZE_854:
                this.adHeight = 57;
                break;
            case SIZE_1280:
                this.adHeight = 85;
                break;
            case SIZE_1920:
                this.adHeight = 128;
        }

    }

    /**
     * Null or empty URLs are ignored. Failures from startActivity, such as
     * ActivityNotFoundException, are swallowed.
     */
    public static void openBrowser(Context context, String url) {
        try {
            if (url != null && url.length() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("URLADDRESS", url);
                intent.putExtras(bundle);
                intent.setClass(context, QuabevikBrowser.class);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * _w and _h are the pixel values resolved in init, so FILL becomes the screen width and a WRAP
     * height becomes 0. _x and _y are always "0".
     */
    private HashMap buildLogParams() {
        HashMap params = new HashMap();
        params.put("_x", "0");
        params.put("_y", "0");
        params.put("_w", "" + this.width);
        params.put("_h", "" + this.height);
        params.put("_jr", "" + SdkUtil.getNetworkType(this.mContext));
        params.put("_gys", SdkUtil.getCarrier(this.mContext));
        params.put("_cs", Build.MANUFACTURER);
        params.put("_jx", Build.MODEL);
        params.put("_pt", "Android_" + Build.VERSION.RELEASE);
        return params;
    }

    /**
     * Reads adResponse, so it must run after onAdReceived has stored the response. A negative
     * closeSize means no button, 0 means 30 dp converted to pixels, and a positive value is used
     * as pixels.
     */
    final void addCloseButton() {
        try {
            int closeSize = this.adResponse.closeSize;
            if (closeSize < 0) {
                return;
            }

            if (closeSize == 0) {
                closeSize = SdkUtil.dip2px(this.mContext, 30.0F);
            }

            // Pinned to the top-right corner and faded in over one second.
            FrameLayout.LayoutParams lpc = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT);
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(1000L);
            this.closeButton = new ImageView(this.mContext);
            this.closeButton.setAnimation(animation);
            this.closeButton.setOnClickListener(this);

            // If the asset cannot be opened, the error is printed and the button is never added,
            // though closeButton is still set.
            try (InputStream in = this.mContext.getAssets().open("adsamewindowsclose.png")) {
                this.closeButton.setImageBitmap(BitmapFactory.decodeStream(in));
                this.addView(this.closeButton, lpc);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * Width below height counts as portrait and uses codes 11/12/13 at 720 and 1080 px thresholds.
     * Anything else uses 18/19/20 at 1280 and 1920 px thresholds. As a side effect,
     * adHeight is set to match.
     */
    private int chooseSizeCode() {
        // Example: 1080x1920 is portrait with width >= 1080, giving 13 and adHeight 160. 1280x720
        // is landscape with width >= 1280, giving 19 and adHeight 85.
        byte sizeCodeW = 11;
        if (ScreenInfo.width < ScreenInfo.height) {
            if (ScreenInfo.width >= 1080) {
                sizeCodeW = 13;
                this.adHeight = 160;
            } else if (ScreenInfo.width >= 720) {
                sizeCodeW = 12;
                this.adHeight = 110;
            } else {
                sizeCodeW = 11;
                this.adHeight = 75;
            }
        } else if (ScreenInfo.width >= 1920) {
            sizeCodeW = 20;
            this.adHeight = 128;
        } else if (ScreenInfo.width >= 1280) {
            sizeCodeW = 19;
            this.adHeight = 85;
        } else {
            sizeCodeW = 18;
            this.adHeight = 57;
        }

        return sizeCodeW;
    }

    /**
     * Returns 1, 4 or 6 and sets adWidth as a side effect. Example: portrait 720x1280 gives 4 with
     * adWidth 1280. Landscape 1920x1080 gives 6 with adWidth 1080.
     */
    private int chooseWidthCode() {
        byte widthCode = 6;
        if (ScreenInfo.width < ScreenInfo.height) {
            if (ScreenInfo.width >= 1080) {
                this.adWidth = 1920;
            } else if (ScreenInfo.width >= 720) {
                widthCode = 4;
                this.adWidth = 1280;
            } else {
                widthCode = 1;
                this.adWidth = 854;
            }
        } else if (ScreenInfo.width >= 1920) {
            this.adWidth = 1080;
        } else if (ScreenInfo.width >= 1280) {
            widthCode = 4;
            this.adWidth = 720;
        } else {
            widthCode = 1;
            this.adWidth = 480;
        }

        return widthCode;
    }

    @Override
    public void onAdReceived(AdData response) {
        try {
            // Stored before dispatch so handleResponse, addCloseButton and the rotator can read it
            // through adResponse.
            this.adResponse = response;
            if (response == null) {
                if (this.logger != null) {
                    this.logger.log("onReceiveFailed 3");
                }

                // With no network, the listener receives 501 and then 401.
                if (!SdkUtil.isNetworkAvailable(this.mContext)) {
                    this.bannerListener.onReceiveFailed(this, 501);
                }

                if (this.bannerListener != null) {
                    this.bannerListener.onReceiveFailed(this, 401);
                }

                if (this.failListener != null) {
                    this.failListener.onResult(response);
                }
            } else {
                this.handleResponse(response);
            }
        } catch (Exception e) {
            // Any exception from handleResponse is reported as code 0, and failListener receives
            // null.
            if (this.bannerListener != null) {
                this.bannerListener.onReceiveFailed(this, 0);
            }

            if (this.failListener != null) {
                this.failListener.onResult(null);
            }
        }

    }

    /**
     * Records a display only for a non-null ad while isShown() is true, which requires this view
     * and all its ancestors to be visible. Each record has the form "zone,groupId,positionId".
     */
    protected void reportAd(Solution ad, boolean hightlight) {

    	if(ad != null && this.isShown()) {
	    	String record = this.zoneId + "," + ad.getGroup().getId() + "," + ad.getPositionId();
	        // Tracking URLs collect in logEntries. They are sent and cleared only by an online
	        // report, so while offline they stay queued.
	        if(ad.getTrackingUrl() != null && ad.getTrackingUrl().length() > 0) {
	            this.logEntries.add(ad.getTrackingUrl());
	        }
	
	        if (SdkUtil.getNetworkType(this.mContext) == 0) {
	            // Offline, only "record,1" is appended to the serverlog store under the "log" key,
	            // without device parameters.
	            LocalStore.getInstance().append("serverlog", LOG_KEY, record + ",1\n");
	        } else {
	            StringBuffer text = new StringBuffer();
	            // Online, the record carries ",1," plus the query string from buildLogParams and
	            // is uploaded by LogUploadTask in mode 0.
	            text.append(record).append(",1,").append(UrlParams.toQueryString(this.buildLogParams())).append("\n");

	            (new LogUploadTask(this, 0)).execute(new String[]{text.toString()});
	            TrackingSender.getInstance().send(this.logEntries);
	            this.logEntries.clear();
	        }
    	}
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    public void setBannerCallback(AdEventListener listener) {
        // This listener receives the onAdShown and onAdHidden calls this banner passes on.
        this.bannerCallback = listener;
    }

    protected void setCustomParam(String custom) {
        this.customParam = custom;
    }

    protected void showAd(Solution ad) {
        this.reportAd(ad, false);
    }

    public void setFailListener(AdCallback listener) {
        this.failListener = listener;
    }

    public void setLoadListener(AdCallback loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Exceptions are swallowed here, for example when no flipper exists yet.
            if (this.reattachPending) {
                SolutionView currentView = (SolutionView)this.flipper.getCurrentView();
                Solution currentAd = currentView.getSolution();
                this.showAd(currentAd);
            }
        } catch (Exception e) {
            ;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled. A user click listener replaces the default action,
        // which hides the whole banner and stops the current view's animation.
        if (v == this.closeButton) {
            if (this.userClickListener != null) {
                this.userClickListener.onClick(v);
            } else {
                this.setVisibility(View.GONE);
                SolutionView view = (SolutionView)this.flipper.getCurrentView();
                if (view.hasAnimation) {
                    AnimationView animationView = (AnimationView)view.getChildAt(0);
                    animationView.stop();
                    animationView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Stopping the rotator and cancelling the request share one try, so a missing rotator also
     * skips the cancel. clear runs in every case.
     */
    public synchronized void release() {
        try {
            this.flipperTurnThread.stop();
            this.requestTask.cancel();
            this.requestTask = null;
        } catch (Exception e) {
            ;
        }

        this.clear();
        System.gc();
    }

    @Override
    public void onAdShown() {
        // The close button is hidden once an ad is shown, then the event is passed on.
        if (this.closeButton != null) {
            this.closeButton.setVisibility(View.GONE);
        }
        if (this.bannerCallback != null) {
            this.bannerCallback.onAdShown();
        }
    }

    @Override
    public void onAdHidden() {
        if (this.bannerCallback != null) {
            this.bannerCallback.onAdHidden();
        }

    }

    public AdData getAdResponse() {
        return this.adResponse;
    }

    protected Solution getCurrentAd() {
        return this.currentAd;
    }

    /**
     * Creates the TextView on first use and returns the same instance afterwards.
     */
    protected TextView getHintView() {
        if (this.hintView == null) {
            this.hintView = new TextView(this.mContext);
        }
        return this.hintView;
    }

    /**
     * Returns an empty string when there is no flipper or its current child is not a SolutionView.
     */
    public String getCurrentTitle() {
        try {
            View v = this.flipper.getCurrentView();
            if (v instanceof SolutionView) {
                SolutionView view = (SolutionView)v;
                return view.getTitle();
            }
        } catch (Exception ex) {
            ;
        }

        return "";
    }
}
