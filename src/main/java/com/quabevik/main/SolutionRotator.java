package com.quabevik.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.adsdk.model.AdData;
import com.adsdk.model.MediaContent;
import com.adsdk.model.Solution;
import com.adsdk.model.SolutionAsset;
import com.adsdk.model.SolutionGroup;
import com.adsdk.view.SolutionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Helper class that rotates the displayed solutions.
 * 
 */
final class SolutionRotator implements Runnable {
	/**
	 * Ids of groups whose pick came back null.
	 */
	private ArrayList failedIds;
	private int index;
	private int failCount;
	private Thread rotateThread;
	private boolean running;
	private Handler rotateHandler;
	private Handler switchHandler;
	
	final QuabevikBanner owner;
	AdData adData;
	
	/**
	 * Constructor, requires the parent banner to be passed.
	 */
	public SolutionRotator(QuabevikBanner adView, AdData data) {
		owner = adView;
		running = false;
		failCount = 0;
		failedIds = new ArrayList();
		
		rotateHandler = new RotatorHandler(this);
		
		switchHandler = new RotatorSwitchHandler(this);
		this.adData=data;
		// pendingMap is replaced here, so views cached by an earlier rotator are dropped.
		owner.pendingMap = new HashMap();
		// Also start the rotation thread
		running = true;
		// The thread starts from the constructor, so rotation begins as soon as the rotator is
		// built. stop() ends it.
		rotateThread = new Thread(this);
		rotateThread.start();

	}

	/**
	 * Returns null without showing anything when the solution is null or the banner is already
	 * ready. A solution with any MediaContent asset sets isReady, so later calls show nothing.
	 * Each solution has up to three views, keyed id, id+"copy" and "copy"+id. A slot is reused
	 * when its state is negative, and if all three are in use nothing is added.
	 */
	static SolutionView showSolution(SolutionRotator rotator, Solution solution) {
		if (solution == null || rotator.owner.isReady)
			return null;
		SolutionAsset assets;
		for (Iterator iterator = solution.getAssets().iterator(); iterator.hasNext();) {
			assets = (SolutionAsset) iterator.next();
			if (assets.getContent() instanceof MediaContent) {
				rotator.owner.isReady = true;
				break;
			}
		}

		boolean willAddView = false;
		SolutionView solutionView = (SolutionView) rotator.owner.pendingMap
				.get(solution.getId() + "");
		SolutionView.setTurnHandler(rotator.owner.turnHandler);
		if (solutionView == null) {
			solutionView = new SolutionView(rotator.owner.mContext, solution,rotator.owner.zoneId);
			solutionView.setSwitcher(rotator.owner.adSwitcher, rotator.adData.getTransition());
			rotator.owner.pendingMap.put(solution.getId() + "", solutionView);
			willAddView = true;
		} else if (solutionView.state < 0) {
			willAddView = true;
		} else {
			solutionView = (SolutionView) rotator.owner.pendingMap
					.get(solution.getId() + "copy");
			if (solutionView == null) {
				solutionView = new SolutionView(rotator.owner.mContext, solution,rotator.owner.zoneId);
				solutionView.setSwitcher(rotator.owner.adSwitcher, rotator.adData.getTransition());
				rotator.owner.pendingMap.put(solution.getId() + "copy",
						solutionView);
				willAddView = true;
			} else if (solutionView.state < 0) {
				willAddView = true;
			} else {
				solutionView = (SolutionView) rotator.owner.pendingMap
						.get("copy" + solution.getId());
				if (solutionView == null) {
					solutionView = new SolutionView(rotator.owner.mContext, solution,rotator.owner.zoneId);
					solutionView.setSwitcher(rotator.owner.adSwitcher, rotator.adData.getTransition());
					rotator.owner.pendingMap.put("copy" + solution.getId(),
							solutionView);
					willAddView = true;
				} else if (solutionView.state < 0) {
					willAddView = true;
				}
			}

		}

		solutionView.setBanner(rotator.owner);
		// An added view goes last in the flipper, and its display, request and show counts rise
		// before reportShow.
		if (willAddView) {
			solutionView.state = 0;
			rotator.owner.flipper.addView(solutionView, rotator.owner.flipper.getChildCount());
			solutionView.getSolution().displayCount++;
			SolutionGroup group = solutionView.getSolution().getGroup();
			group.requestCount++;
			group.showCount++;
			rotator.owner.reportShow(group);
			return solutionView;
		} else {
			return null;
		}
	}

	/**
	 * Provides the next solution for display, returns null if all the
	 * solutions have failed.
	 */
	final Solution nextAd() {
		// Groups are walked in order from index, skipping groups with no solution left. Running
		// past the last group wraps index to 0.
		SolutionGroup group = adData.getGroupAt(index);
		if (group == null) {
			// Reset the pointer, set to the default image and return that
			index = 0;
			Solution defaultSolution = adData.getDefaultSolution();

			// The default solution counts as a group of one.
			owner.groupSize = 1;
			return defaultSolution;
		}

		while (!group.hasNext()) {
			index++;
			if (index < adData.getGroups().size()) {
				group = adData.getGroupAt(index);
			} else {
				// Wrap the pointer around
				index = 0;
				break;
			}
		}

		Solution solution;
		if (group.hasNext()) {
			solution = group.nextSolution(-1);
			group.advance();
		} else {
			solution = adData.getDefaultSolution();
		}
		// index advances even after a hit, so the next call starts at the following group.
		index++;
		// A null pick counts as a failure. Once failures in a row reach the group count, the
		// counter resets and null is returned. Otherwise the next group is tried recursively. A
		// hit resets the counter.
		if (solution == null) {
			failedIds.add(new Integer(group.getId()));
			failCount++;

			// If fail count is equal to number of solutions, stop
			int rSize = adData.getGroups().size();
			if (index >= rSize) {
				index = 0;
			}

			if (failCount >= rSize) {
				failCount = 0;
				return null;
			}
			// Otherwise try the next solution
			solution = nextAd();
		} else {
			failCount = 0;
		}

		// The group's solution count tells RotatorHandler whether to start switching.
		owner.groupSize = group.getSolutions().size();

		return solution;
	}

	/*
	 * Controls which solution is shown and cycles through them while the
	 * banner is visible.
	 */
	@Override
	public final void run() {
		while (running) {
			try {
				if (owner.isShown()) {
					View current = owner.flipper.getCurrentView();
					if (current == null) {
						// No templates in the viewflipper, so prime with the
						// first load.
						Solution solution = nextAd();
						{
							Message msg = new Message();
							msg.obj = solution;
							rotateHandler.sendMessage(msg);
							// Here the duration is used as given, without the 5-second floor
							// applied below. A null pick (every group failed) waits 5 seconds
							// and tries again.
							Thread.sleep(solution == null ? 5000 : ((solution.getDuration()) * 1000));
						}
					} else {
						Solution solution = ((SolutionView) current)
								.getSolution();
						long rotateTime = solution.getDuration() * 1000;
						// A zero or negative duration rotates every 5 seconds. Example: duration 8
						// gives 8000 ms.
						if (rotateTime <= 0)
							rotateTime = 5000;
						Message msg = new Message();
						msg.obj = current;
						switchHandler.sendMessage(msg);
						Thread.sleep(rotateTime);
					}
				} else {
					// While hidden, the loop polls every 2 seconds.
					Thread.sleep(2000);
				}
			} catch (java.lang.Exception e) {
				// Any exception, including the interrupt from stop(), ends the loop for good.
				running = false;
			}
		}
	}

	/*
	 * Stops the rotation thread.
	 */
	public final void stop() {
		running = false;
		// The interrupt wakes the thread from its sleep, so it exits without waiting out the
		// duration.
		rotateThread.interrupt();
	}
}
