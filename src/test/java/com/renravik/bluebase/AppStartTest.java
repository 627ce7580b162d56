/*
 * Checks that application startup fills the shared BlueApplication statics, that the login screen
 * opens with its title and a disabled login button, and then renders that screen into a 480x800
 * PNG under target/ so the first screen can be viewed after a run.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renravik.bluebase.activity.BlueApplication;
import com.renravik.bluebase.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动：应用初始化后打开登录页，并把首屏截图写到 target/login.png（README 的启动命令）
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends BlueTest {

	@Test
	public void startsOnTheLoginScreen() throws Exception {
		// Robolectric creates the application before the test body runs, so these statics are
		// checked before any screen has been opened.
		assertNotNull(BlueApplication.mapper);
		assertNotNull(BlueApplication.imageLoader);
		assertNotNull(BlueApplication.typeFace1);
		assertNotNull(BlueApplication.typeFace2);
		LoginActivity login = open(LoginActivity.class, null);
		assertEquals("登录", text(login, R.id.tv_head_title));
		// Nothing has been typed into the phone or password fields yet, and in that state the
		// login button is expected to be disabled.
		assertTrue(!login.findViewById(R.id.tv_login).isEnabled());
		View screen = login.getWindow().getDecorView();
		// An explicit measure and layout gives the decor view the same 480x800 size as the bitmap;
		// without this step the view can have no size and draw nothing.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Creates the output folder if it is missing, because the stream below cannot open a file
		// in a folder that does not exist.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
