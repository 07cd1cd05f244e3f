/*
 * Runs in two passes under one flag. The first run, on the worker thread, executes the loader and
 * then posts itself to the fragment's dateHandler. The second run, on that handler's thread, shows
 * the avatar for the slot.
 */
package com.vp.fever.home;

/**
 * Runs a ContentLoader on a worker thread, then shows the loaded avatar on the main thread.
 */
final class AvatarLoader implements Runnable {
	final HomeFragment owner;
	private final Runnable loader;
	private final int slot;
	/**
	 * false marks the first, loading pass; true marks the showing pass.
	 */
	private boolean loaded = false;

	AvatarLoader(HomeFragment owner, Runnable loader, int slot) {
		this.owner = owner;
		this.loader = loader;
		this.slot = slot;
	}

	@Override
	public final void run() {
		if (!loaded) {
			loader.run();
			loaded = true;
			// Reposting this same object makes its next run take the showAvatar branch.
			owner.dateHandler.post(this);
		} else {
			owner.showAvatar(slot);
		}
	}
}
