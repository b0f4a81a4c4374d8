package com.welnelix.led3.activity;

import android.content.Context;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * Test stand-in for the LED controller (a device): a listener on 127.0.0.1:5000 that keeps every
 * line the app's native library writes to it.
 */
public class Controller {
	/**
	 * Static, so shared by every test in the JVM; listen() creates the server only once.
	 */
	static final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	static final AtomicInteger connections = new AtomicInteger();
	private static ServerSocket server;
	private static Thread accepting;

	static synchronized void listen() throws IOException {
		if (server != null)
			return;
		// Created unbound so setReuseAddress applies before bind, which lets a later test bind
		// port 5000 just after an earlier one closed it.
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 5000));
		// A final copy for the thread, since close() sets server to null.
		final ServerSocket listening = server;
		accepting = new Thread(new Runnable() {
			public void run() {
				try {
					// Each connection gets its own reader thread, so several can be open at once.
					while (true)
						read(listening.accept());
				} catch (IOException e) {
					// closed by close()
				}
			}
		});
		accepting.start();
	}

	private static void read(final Socket socket) {
		// Counted on accept, before any line is read.
		connections.incrementAndGet();
		new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Lines from all connections go into one queue in arrival order.
					for (String line; (line = reader.readLine()) != null;)
						lines.add(line);
				} catch (IOException e) {
					// connection gone
				}
			}
		}).start();
	}

	/** Stops listening; returns once the accept thread has ended, as the socket stays open until then. */
	static synchronized void close() throws IOException, InterruptedException {
		if (server != null) {
			// Closing the socket makes accept() throw, which ends the accept loop.
			server.close();
			accepting.join();
		}
		server = null;
	}

	/** Writes the app's theme_save.cfg naming 127.0.0.1, as the start reads it. */
	static void saveControllerIp() throws IOException {
		OutputStream out = getApplication().openFileOutput("theme_save.cfg", Context.MODE_PRIVATE);
		out.write("controller_ip=127.0.0.1\n".getBytes());
		out.close();
	}

	/** As the app starts: the controller listens, theme_save.cfg names it, SplashActivity connects. */
	static void start() throws Exception {
		listen();
		saveControllerIp();
		Robolectric.buildActivity(SplashActivity.class).create();
		// Drops what was sent while connecting, so each test starts with an empty queue.
		drain();
	}

	/** Drops what the controller read until it has read nothing for 200 ms. */
	static void drain() throws InterruptedException {
		// The first empty 200 ms poll ends the loop; a steady stream keeps it going.
		while (lines.poll(200, TimeUnit.MILLISECONDS) != null)
			;
	}

	/** The next line the controller reads, or null after two seconds. */
	static String next() throws InterruptedException {
		return lines.poll(2, TimeUnit.SECONDS);
	}

	/** Whether the controller reads line within millis, passing over other lines. */
	static boolean sent(String line, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The timeout shrinks to what is left of millis; once that is zero or less, poll returns
		// at once.
		for (String next; (next = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (next.equals(line))
				return true;
		return false;
	}

	/** Waits until the controller has seen more than count connections. */
	static boolean connectedAfter(int count) throws InterruptedException {
		// Checks every 10 ms, up to 200 times, about two seconds in all.
		for (int i = 0; i < 200 && connections.get() <= count; i++)
			Thread.sleep(10);
		return connections.get() > count;
	}
}
