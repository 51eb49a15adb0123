package com.renvolix.attendancetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the screens as the app does, against the backend's stand-in (stubs/backend), which each
 * test class starts afresh on a free port of the host that Constants.BASE_URL names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest
{
	private static Process backend;

	@BeforeClass
	public static void startBackend() throws Exception
	{
		// A free port on this machine, so that runs side by side and a stand-in started by hand
		// stay apart.
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		URL url = new URL(Constants.BASE_URL);
		Constants.BASE_URL = new URL(url.getProtocol(), url.getHost(), port, url.getFile()).toString();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		backend = new ProcessBuilder(java, "stubs/backend/Backend.java", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File("target/backend.log")).start();
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100))
		{
			try (Socket socket = new Socket(url.getHost(), port))
			{
				return;
			}
			catch (Exception e)
			{
				if (System.currentTimeMillis() > end || !backend.isAlive())
				{
					throw new IllegalStateException("the backend did not start (" + (backend.isAlive() ? "no answer" : "exit " + backend.exitValue())
							+ "); see target/backend.log", e);
				}
			}
		}
	}

	@AfterClass
	public static void stopBackend() throws Exception
	{
		backend.destroy();
		backend.waitFor();
	}

	/** Stores the signed-in user as the log-in screen does: key, value, key, value... */
	protected static void signIn(String... keysAndValues)
	{
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
	}

	protected static <T extends Activity> T open(Class<T> screen, String... extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
		{
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds: the screens answer from their own threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10))
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				fail("the screen did not answer in time");
			}
		}
	}

	/** The alert showing now, other than a progress dialog; null when there is none. */
	protected static AlertDialog shownAlert()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
		{
			return (AlertDialog) dialog;
		}
		return null;
	}

	/** Waits for an alert whose title or message holds this text, and returns its message. */
	protected static String awaitAlert(final String text) throws Exception
	{
		waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				AlertDialog alert = shownAlert();
				return alert != null && (shadowOf(alert).getTitle() + "\n" + shadowOf(alert).getMessage()).contains(text);
			}
		});
		return String.valueOf(shadowOf(shownAlert()).getMessage());
	}

	/** Presses the alert's OK, whichever side it stands on, and waits for a reload it starts. */
	protected static void pressOk() throws Exception
	{
		AlertDialog alert = shownAlert();
		assertNotNull("no alert is showing", alert);
		View ok = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (ok == null || ok.getVisibility() != View.VISIBLE)
		{
			ok = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		}
		ok.performClick();
		waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				Dialog dialog = ShadowDialog.getLatestDialog();
				return !(dialog instanceof ProgressDialog && dialog.isShowing());
			}
		});
	}

	protected static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The first view under root that shows exactly this text, or null. */
	protected static View shown(View root, String text)
	{
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
		{
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Waits until the list holds this many rows. */
	protected static void awaitRows(final ListView list, final int count) throws Exception
	{
		waitUntil(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
						&& list.getAdapter().getCount() == count && list.getChildCount() > 0;
			}
		});
	}

	/** The row at this position, scrolled into view as a user would. */
	protected static View row(ListView list, int position)
	{
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The intent that this screen started last, which must be for the given screen. */
	protected static Intent started(Activity from, Class<? extends Activity> screen)
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen's top bar is its own, and its back control closes the screen. */
	protected static void assertBackCloses(AppCompatActivity screen, int backId)
	{
		View back = screen.getSupportActionBar().getCustomView().findViewById(backId);
		assertNotNull("the top bar is not the screen's own", back);
		back.performClick();
		assertTrue(screen.isFinishing());
	}

	/** Destroys the screen at once, as turning the device does: the reply it awaits shows no dialog. */
	protected static void assertALateReplyShowsNoDialog(ActivityController<?> screen) throws Exception
	{
		screen.pause().stop().destroy();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shownAlert());
	}
}
