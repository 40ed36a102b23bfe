/*
 * Forwards each UI-thread step of an AsyncTask (before, progress, after, cancelled) to every added
 * listener, in the order they were added.
 */
package com.tf.thinkdroid.common.concurrent;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link AsyncTask} that hands each of its steps on to the {@link TaskListener}s added to it.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Duplicates are kept, so a listener added twice is called twice for each step.
	 */
	private final List<TaskListener<Progress, Result>> listeners = new ArrayList<TaskListener<Progress, Result>>(2);

	public final void addListener(TaskListener<Progress, Result> listener) {
		listeners.add(listener);
	}

	@Override
	protected void onPreExecute() {
		// Loops over a copy, so a listener that adds another during its call causes no
		// ConcurrentModificationException; the new one first hears the next step.
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		for (TaskListener<Progress, Result> l : new ArrayList<TaskListener<Progress, Result>>(listeners)) {
			l.onCancelled();
		}
	}
}
