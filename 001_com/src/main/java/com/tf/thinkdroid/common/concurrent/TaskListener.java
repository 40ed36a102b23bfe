package com.tf.thinkdroid.common.concurrent;

/**
 * Listens to the steps of a {@link CallbackAsyncTask}; all calls come on the UI thread.
 *
 * @param <Progress> the type of the progress values
 * @param <Result> the type of the result
 */
public interface TaskListener<Progress, Result> {

	void onPreExecute();

	void onProgressUpdate(Object[] values);

	void onPostExecute(Result result);

	void onCancelled();

	/** A listener that does nothing; subclasses override what they need. */
	public static class Adapter<Progress, Result> implements TaskListener<Progress, Result> {

		public void onPreExecute() {
		}

		public void onProgressUpdate(Object[] values) {
		}

		public void onPostExecute(Result result) {
		}

		public void onCancelled() {
		}
	}
}
