package com.pelroren.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.autonavi.common.Callback;
import com.autonavi.common.DrawableFactory;
import com.autonavi.common.URLBuilder;
import com.autonavi.common.impl.CookieStore;
import com.autonavi.common.impl.io.PreferencesCookieStore;
import com.autonavi.plugin.MsgCallback;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;
import com.autonavi.sdk.http.NetworkImpl;
import com.autonavi.sdk.http.ProgressCallbackHandler;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;
import com.autonavi.sdk.http.app.builder.ParamEntity;
import com.autonavi.sdk.http.entity.BodyParamsEntity;
import com.autonavi.sdk.http.loader.FileLoader;
import com.autonavi.sdk.http.loader.InputStreamLoader;
import com.autonavi.sdk.http.loader.Loader;
import com.autonavi.sdk.task.Priority;
import com.pelroren.map.fragmentcontainer.FragmentContainer;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.map.fragmentcontainer.NodeFragmentBundle;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shared entry points of the app: server requests, image binding, page starts and the
 * application context.
 */
public class CC {
	private static final String TAG = "CC";

	/**
	 * Minimum time between two progress reports of a download.
	 */
	private static final long PROGRESS_INTERVAL_MS = 300;

	/**
	 * Every callback, error and progress report is posted through this handler to the main thread.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Threads are made on demand and idle ones reused. They are daemon threads, so they never keep
	 * the process alive.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CC-http-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Null until Ext.setFragmentContainer; until then startFragment opens nothing.
	 */
	private static FragmentContainer sFragmentContainer;

	private CC() {
	}

	/**
	 * Sends the request that param describes as GET: the public fields of param go into the
	 * query string. A {@link Callback.PrepareCallback} receives the response bytes in prepare (on
	 * the worker thread); callback and error run on the main thread.
	 */
	public static <T> Callback.Cancelable get(Callback<T> callback, ParamEntity param) {
		return request(callback, param, false);
	}

	/**
	 * Like {@link #get(Callback, ParamEntity)}, but the fields go form-encoded in a POST body.
	 */
	public static <T> Callback.Cancelable post(Callback<T> callback, ParamEntity param) {
		return request(callback, param, true);
	}

	/**
	 * GET of a full url. When the callback is also a {@link Callback.ProgressCallback}, the
	 * response is saved to its getSavePath(), progress is reported, and callback receives the
	 * File; the transfer stops when the callback is a {@link Callback.Cancelable} that has been
	 * cancelled.
	 */
	public static <T> Callback.Cancelable get(Callback<T> callback, String url) {
		Loader<?> loader;
		if (callback instanceof Callback.ProgressCallback) {
			loader = new FileLoader(((Callback.ProgressCallback) callback).getSavePath());
		} else {
			loader = new InputStreamLoader();
		}
		return start(callback, new URIRequest(url, new RequestParams(), loader));
	}

	private static <T> Callback.Cancelable request(Callback<T> callback, ParamEntity param, boolean post) {
		URIRequest request;
		try {
			// The param class must carry @URLBuilder.Path. Without it, nothing is thrown here: the
			// error reaches callback.error on the main thread.
			URLBuilder.Path path = param.getClass().getAnnotation(URLBuilder.Path.class);
			if (path == null) {
				throw new IllegalArgumentException(param.getClass().getName() + " has no @URLBuilder.Path");
			}
			// The builder class needs a no-argument constructor.
			URLBuilder builder = path.builder().newInstance();
			builder.parse(path, param);
			RequestParams params = new RequestParams();
			if (post) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : builder.getParams().entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				// The fields go in the body, using the charset and encrypt setting of params.
				params.setBodyEntity(new BodyParamsEntity(pairs, params.getCharset(), params.getEncrypt()));
			} else {
				for (Map.Entry<String, String> entry : builder.getParams().entrySet()) {
					params.addQueryStringParameter(entry.getKey(), entry.getValue());
				}
			}
			request = new URIRequest(builder.getUrl(), params, new InputStreamLoader());
		} catch (final Exception e) {
			// This task has no request and is never executed. It is returned so the caller can
			// still cancel it, which drops the posted error.
			RequestTask<T> failed = new RequestTask<T>(callback, null);
			failed.postError(e, false);
			return failed;
		}
		return start(callback, request);
	}

	private static <T> Callback.Cancelable start(Callback<T> callback, URIRequest request) {
		RequestTask<T> task = new RequestTask<T>(callback, request);
		sExecutor.execute(task);
		return task;
	}

	/**
	 * One request on a worker thread, with its result handed to the main thread.
	 */
	private static class RequestTask<T> implements Runnable, Callback.Cancelable, ProgressCallbackHandler {
		private final Callback<T> callback;
		private final URIRequest request;
		private volatile boolean cancelled;
		private long lastProgressTime;

		RequestTask(Callback<T> callback, URIRequest request) {
			this.callback = callback;
			this.request = request;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		/**
		 * Also true when the callback is itself a Cancelable that has been cancelled.
		 */
		@Override
		public boolean isCancelled() {
			return cancelled || (callback instanceof Callback.Cancelable
					&& ((Callback.Cancelable) callback).isCancelled());
		}

		@Override
		public void run() {
			final Callback.ProgressCallback progress = callback instanceof Callback.ProgressCallback
					? (Callback.ProgressCallback) callback : null;
			Object raw;
			try {
				// Cancelled before starting: only a ProgressCallback hears of it, through
				// onCancelled; other callbacks get nothing.
				if (isCancelled()) {
					postCancelled(progress);
					return;
				}
				if (progress != null) {
					sMainHandler.post(new Runnable() {
						@Override
						public void run() {
							progress.onStart();
						}
					});
				}
				Loader<?> loader = request.getLoader();
				loader.setProgressCallbackHandler(this);
				request.send();
				// Pool threads are reused, so the priority is reset to default unless the request
				// asks for background; otherwise a lowered priority would carry over.
				Process.setThreadPriority(request.getParams().getPriority() == Priority.BG_NORMAL
						? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
				raw = loader.load(request);
				if (raw instanceof InputStream) {
					// The stream is read to bytes here, so the result never holds a stream once
					// the request is closed.
					raw = readAll((InputStream) raw);
				}
			} catch (Throwable e) {
				// A failure after cancel is reported as a cancel, not an error.
				if (isCancelled()) {
					postCancelled(progress);
				} else {
					postError(e, false);
				}
				return;
			} finally {
				// Runs on every path out of the try, including the early return on cancel.
				request.close();
			}
			if (isCancelled()) {
				postCancelled(progress);
				return;
			}
			final T result;
			try {
				// prepare runs on the worker thread. A failure there reaches error with
				// callbackError true.
				result = prepare(raw);
			} catch (Throwable e) {
				postError(e, true);
				return;
			}
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again here: a cancel between the post and this run drops the result.
					if (isCancelled()) {
						return;
					}
					try {
						callback.callback(result);
					} catch (Throwable e) {
						// An exception thrown by callback itself is passed back to error with
						// callbackError true.
						callback.error(e, true);
					}
				}
			});
		}

		@SuppressWarnings("unchecked")
		private T prepare(Object raw) {
			if (callback instanceof Callback.PrepareCallback) {
				return ((Callback.PrepareCallback<Object, T>) callback).prepare(raw);
			}
			return (T) raw;
		}

		void postError(final Throwable e, final boolean callbackError) {
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// callback is tested for null because a task made for a failed request may
					// have none.
					if (!isCancelled() && callback != null) {
						callback.error(e, callbackError);
					}
				}
			});
		}

		private void postCancelled(final Callback.ProgressCallback progress) {
			if (progress == null) {
				return;
			}
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					progress.onCancelled();
				}
			});
		}

		@Override
		public boolean updateProgress(final long total, final long current, boolean forceUpdate) {
			if (isCancelled()) {
				return false;
			}
			final Callback.ProgressCallback progress = callback instanceof Callback.ProgressCallback
					? (Callback.ProgressCallback) callback : null;
			long now = System.currentTimeMillis();
			if (progress != null && (forceUpdate || now - lastProgressTime >= PROGRESS_INTERVAL_MS)) {
				lastProgressTime = now;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						progress.onLoading(total, current);
					}
				});
			}
			return true;
		}
	}

	/**
	 * Closes the stream even when a read fails.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}

	public static Application getApplication() {
		return PluginManager.getApplication();
	}

	public static boolean isInternetConnected() {
		return NetworkImpl.getInstance().isInternetConnected();
	}

	public static void bind(ImageView view, String url) {
		bind(view, url, null, 0);
	}

	/**
	 * Loads the image at url into view. The factory, when given, makes the drawable shown (e.g.
	 * a round one); placeholder (a drawable or color resource, 0 for none) shows while loading
	 * and when the load fails or url is empty.
	 */
	public static void bind(ImageView view, String url, DrawableFactory factory, int placeholder) {
		// An empty url becomes null: Picasso then shows the placeholder and makes no request,
		// while an empty string would throw.
		RequestCreator creator = Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url);
		if (placeholder != 0) {
			// The same resource serves as the error image, so a failed load looks like one still
			// loading.
			creator.placeholder(placeholder).error(placeholder);
		}
		if (factory != null) {
			creator.transform(new FactoryTransformation(factory));
		}
		creator.into(view);
	}

	/**
	 * Draws the factory's drawable of the loaded bitmap into the bitmap that Picasso shows.
	 */
	private static class FactoryTransformation implements Transformation {
		private final DrawableFactory factory;

		FactoryTransformation(DrawableFactory factory) {
			this.factory = factory;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			int width = source.getWidth();
			int height = source.getHeight();
			Drawable drawable = factory.createDrawable(factory.parseResource(source));
			Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(out));
			// Picasso requires the source to be recycled when a different bitmap is returned.
			source.recycle();
			return out;
		}

		@Override
		public String key() {
			// The key keeps cached results of different factories apart. With the default
			// hashCode, each factory instance has its own cache entries.
			return "DrawableFactory:" + factory.getClass().getName() + "@" + factory.hashCode();
		}
	}

	/**
	 * Opens the page registered for the intent's package and action.
	 */
	public static void startFragment(final Intent intent) {
		// Asks the plugin registered under the intent's package for the page class of this action.
		PluginMsg msg = new PluginMsg(intent.getPackage(), "getPageInfo");
		msg.put("action", intent.getAction());
		PluginManager.sendMsg(msg, new MsgCallback() {

			@Override
			public void error(Throwable ex, boolean isCallbackError) {
				// no page is registered for this action: nothing opens
				Log.w(TAG, "startFragment " + intent.getAction(), ex);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callback(Map<String, Object> result) {
				Class<? extends NodeFragment> fragmentClz = (Class<? extends NodeFragment>) result.get("pageClass");
				// The bundle wraps the intent, so the page can read its extras.
				startFragment(fragmentClz, new NodeFragmentBundle(intent));
			}
		});
	}

	/**
	 * Pushes a page onto the fragment container of the running shell; does nothing while no
	 * container is set.
	 */
	public static void startFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle bundle) {
		// Read once into a local, so a concurrent change of the container cannot slip in between
		// the check and the use.
		FragmentContainer container = sFragmentContainer;
		if (container != null && clazz != null) {
			// INVALID_REQUEST_CODE: the opened page returns no result.
			container.addFragment(clazz, bundle, NodeFragment.INVALID_REQUEST_CODE, true, false);
		}
	}

	public static class Ext {
		public static void setFragmentContainer(FragmentContainer container) {
			sFragmentContainer = container;
		}

		/**
		 * The cookies sent with every server request.
		 */
		public static CookieStore getCookieStore() {
			return PreferencesCookieStore.getInstance(getApplication());
		}
	}
}
