/*
 * Runs Task and Runnable work either on a shared four-thread scheduled pool or on the Android main
 * thread. Each Runners value pairs a background runner with a main-thread runner. With async the
 * call returns as soon as the work is queued, with sync the caller blocks until the work has run,
 * and with after(ms) the work is delayed. Every runner wraps the work in a RunnerTask, which logs
 * any Throwable, records success and, for sync, releases the semaphore the caller waits on.
 * HandledTask keeps the queued, running, done and canceled flags that the returned TaskHandler
 * reads.
 */
package se.synenia.media.reader.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Dispatch {
	private static final String TAG = Dispatch.class.getSimpleName();
	private static final Handler mainThreadHandler;
	private static final ScheduledThreadPoolExecutor threadPoolExecutor;

	public static final Runners async;
	public static final Runners sync;

	static {
		mainThreadHandler = new Handler(Looper.getMainLooper());
		// Four core threads, shared by the async, sync and after() background runners.
		threadPoolExecutor = new ScheduledThreadPoolExecutor(4);

		// Both async runners queue the wrapper and return its handler at once, without waiting for
		// the task to start.
		async = new Runners(
				new Runner() {
					public TaskHandler run(Task task) {
						HandledTask runnerTask = new RunnerTask(task);
						getExecutor().submit(runnerTask);
						return runnerTask.getHandler();
					}
				},
				new Runner() {
					public TaskHandler run(Task task) {
						HandledTask runnerTask = new RunnerTask(task);
						getMainHandler().post(runnerTask);
						return runnerTask.getHandler();
					}
				});
		sync = new Runners(
				new Runner() {
					public TaskHandler run(Task task) {
						// The semaphore starts with zero permits, so acquire blocks until
						// RunnerTask.doRun releases it in its finally block, whether the task
						// returns or throws.
						Semaphore s = new Semaphore(0);
						HandledTask runnerTask = new RunnerTask(task, s);
						getExecutor().submit(runnerTask);
						try {
							s.acquire();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return runnerTask.getHandler();
					}
				},
				new Runner() {
					public TaskHandler run(Task task) {
						Semaphore s = new Semaphore(0);
						HandledTask runnerTask = new RunnerTask(task, s);
						// On the main thread, posting the task and then waiting would block the
						// very looper that must run the post, so the task runs inline instead.
						if (Looper.myLooper() == Looper.getMainLooper()) {
							runnerTask.run();
						}
						else {
							getMainHandler().post(runnerTask);
							try {
								s.acquire();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return runnerTask.getHandler();
					}
				});
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * For example, after(500).bg(r) schedules r on the pool 500 ms later, while after(500).main(r)
	 * passes 500 straight to postDelayed.
	 */
	public static Runners after(final int milliSeconds) {
		return new Runners(
				new Runner() {
					public TaskHandler run(Task task) {
						HandledTask runnerTask = new RunnerTask(task);
						// Only positive delays go through schedule; zero or a negative value is
						// submitted at once.
						if (milliSeconds > 0) {
							getExecutor().schedule(runnerTask, milliSeconds, TimeUnit.MILLISECONDS);
						}
						else {
							getExecutor().submit(runnerTask);
						}
						return runnerTask.getHandler();
					}
				},
				new Runner() {
					public TaskHandler run(Task task) {
						HandledTask runnerTask = new RunnerTask(task);
						getMainHandler().postDelayed(runnerTask, milliSeconds);
						return runnerTask.getHandler();
					}
				});
	}

	public static Handler getMainHandler() {
		return mainThreadHandler;
	}

	public static ScheduledThreadPoolExecutor getExecutor() {
		return threadPoolExecutor;
	}

	/**
	 * This matches the exact Runnable object that was posted, which for the runners above is the
	 * RunnerTask wrapper and not the caller's Runnable. Work already on the pool is not affected.
	 */
	public static void removeCallbacks(Runnable runnable) {
		mainThreadHandler.removeCallbacks(runnable);
	}

	/**
	 * bg and main only choose which of the two runners receives the task.
	 */
	public static class Runners {
		final Runner bgRunner;
		final Runner mainRunner;

		public Runners(final Runner bgRunner, final Runner mainRunner) {
			this.bgRunner = bgRunner;
			this.mainRunner = mainRunner;
		}

		public TaskHandler bg(final Runnable runnable) {return bgRunner.run(runnable);}

		public TaskHandler main(final Runnable runnable) {return mainRunner.run(runnable);}

		public TaskHandler bg(final Task task) {return bgRunner.run(task);}

		public TaskHandler main(final Task task) {return mainRunner.run(task);}
	}

	public static abstract class Runner {
		/**
		 * Plain Runnables are wrapped in a RunnableTask, so each runner only has to handle Task.
		 */
		public TaskHandler run(Runnable runnable) {return run(new RunnableTask(runnable));}

		public abstract TaskHandler run(Task task);
	}

	public static class RunnableTask implements Task {
		final Runnable job;
		boolean done = false;

		public RunnableTask(Runnable runnable) {job = runnable;}

		public boolean completedSuccessfully() {return done;}

		public void run() {
			job.run();
			// done becomes true only if job.run returns normally; an exception leaves it false.
			done = true;
		}

		public void stop() {}
	}

	public static abstract class SimpleTask implements Task {
		boolean done = false;

		public boolean completedSuccessfully() {return done;}

		public abstract void doRun();

		public void run() {
			// Unlike RunnableTask, done becomes true even when doRun throws, because it is set in
			// the finally block.
			try { doRun(); } finally { done = true; }
		}

		public void stop() {}
	}

	/**
	 * Every runner submits this wrapper. It catches any Throwable, so a failing task is logged
	 * instead of propagating into a pool thread or the main looper.
	 */
	public static class RunnerTask extends HandledTask {
		private final Task task;
		private final Semaphore semaphore;
		private boolean success = false;

		public RunnerTask(Task task) {
			this.task = task;
			semaphore = null;
		}

		public RunnerTask(Task task, Semaphore semaphore) {
			this.task = task;
			this.semaphore = semaphore;
		}

		@Override
		public boolean completedSuccessfully() {return success;}

		@Override
		public boolean doRun() {
			try {
				task.run();
				success = true;
				return true;
			} catch (Throwable t) {
				Log.e(getTag(), t.getMessage(), t);
				return false;
			} finally {
				// The release sits in finally, so a sync caller is freed even when the task
				// throws.
				if (semaphore != null) semaphore.release();
			}
		}

		public void stop() {
			super.stop();
			task.stop();
		}
	}

	/**
	 * enqueued starts true because each runner creates the object just before queuing it.
	 */
	public abstract static class HandledTask implements Task {
		boolean enqueued = true;
		boolean running = false;
		boolean done = false;
		boolean stopped = false;
		boolean canceled = false;

		public abstract boolean doRun();

		/**
		 * Each call builds a new handler object, but all of them read this task's shared flags.
		 * cancel sets canceled and then calls stop.
		 */
		public TaskHandler getHandler() {
			return new TaskHandler() {
				public void cancel() {
					canceled = true;
					stop();
				}

				public boolean isCancelled() {return canceled;}

				public boolean isDone() {return done;}

				public boolean isInQueue() {return enqueued;}

				public boolean isRunning() {return running;}

			};
		}

		@Override
		public void run() {
			enqueued = false;
			// A task cancelled before it is dequeued is skipped here. Cancelling a task that is
			// already running only sets the flag and calls stop.
			if (canceled) {
				running = false;
				return;
			}
			running = true;
			try {
				// done takes doRun's result, so a task that threw ends with done false and running
				// false.
				done = doRun();
			} finally {
				running = false;
			}
		}

		@Override
		public void stop() {stopped = true;}
	}

}
