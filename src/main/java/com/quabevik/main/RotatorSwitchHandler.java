package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.adsdk.view.SolutionView;

/**
 * Runs on the handler's thread: replaces the solution view in msg.obj by the rotator's next
 * solution, and tells the banner of the switch. Nothing changes when no new view was added.
 */
final class RotatorSwitchHandler extends Handler {

	private SolutionRotator owner;

	RotatorSwitchHandler(SolutionRotator rotator) {
		super();
		this.owner = rotator;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			SolutionView current = (SolutionView) msg.obj;
			SolutionView next = SolutionRotator.showSolution(owner, owner.nextAd());
			if (next != null) {
				owner.owner.flipper.showNext();
				owner.owner.flipper.removeView(current);
				current.state = -1;
				owner.owner.switchSolution(current.getSolution(), next.getSolution());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
