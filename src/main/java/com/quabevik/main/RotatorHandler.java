/*
 * Runs on its creating thread and takes a Solution from each message. It shows that solution, then
 * shows the rotator's next pick and switches when the group has more than one solution or a rotate
 * mode other than 1. Type 0 solutions are shown again through the banner with reattachPending set,
 * and a simulation log entry ends each message.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.adsdk.model.Solution;

final class RotatorHandler extends Handler{

	private SolutionRotator owner;

	RotatorHandler(SolutionRotator rotator) {
		super();
		this.owner = rotator;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		try {
			Solution solution = (Solution) msg.obj;
			SolutionRotator.showSolution(owner, solution);
			if (owner.owner.groupSize > 1
					|| solution.getGroup().getRotateMode() != 1) {
				Solution next = owner.nextAd();
				SolutionRotator.showSolution(owner, next);
				owner.owner.switchSolution(solution, null);
			}
			if (solution.getType() == 0) {
				owner.owner.reattachPending = true;
				owner.owner.showAd(solution);
			}
			owner.owner.simulationLog(owner.adData);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
