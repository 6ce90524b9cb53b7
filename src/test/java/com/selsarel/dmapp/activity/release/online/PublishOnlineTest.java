package com.selsarel.dmapp.activity.release.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.utils.LocalStorageUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublishOnlineTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.startOnce();
	}

	/** Logged in as user 1 with advertiser 1 chosen, as LoginActivity and SelectAreaActivity store them. */
	@Before
	public void logIn() {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setUserID("1");
		sp.setComapnyId("1");
		sp.setUserName("tester");
		sp.setUserPhone("13800000001");
		sp.setLogonSuccess(true);
		sp.setSelctedCompanyID(1);
		sp.setSelctedCompanyName("潍坊日报【潍坊市-潍城区】");
	}

	@Test
	public void publishesFromTheReleaseTabWithGalleryAndCameraPhotos() throws Exception {
		FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_release).performClick();
		AppRunner.run(100);
		Intent column = clickItem(main, (GridView) main.findViewById(R.id.fragment_release_gridview), "便民服务");
		Activity columns = AppRunner.launch(column);
		Intent form = clickItem(columns, (ListView) columns.findViewById(R.id.column_listColumn), "家政服务");
		assertEquals(ReleaseActivity_One.class.getName(), form.getComponent().getClassName());
		ReleaseActivity_One one = (ReleaseActivity_One) AppRunner.launch(form);

		// area picker: the districts of the stored city, pick 奎文区
		one.findViewById(R.id.releaseonlineone_txtArea).performClick();
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.column_listColumn);
		clickRow(areas, "奎文区");
		assertEquals("山东省-潍坊市-奎文区", ((TextView) one.findViewById(R.id.releaseonlineone_txtArea)).getText().toString());

		// a photo from the gallery, then one from the camera
		GridView grid = (GridView) one.findViewById(R.id.releaseonlineone_gridImage);
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_openPhones).performClick();
		Intent pick = shadowOf(one).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(one).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_openCamera).performClick();
		Intent camera = shadowOf(one).getNextStartedActivityForResult().intent;
		assertEquals(SysCameraActivity.class.getName(), camera.getComponent().getClassName());
		shadowOf(one).receiveResult(camera, Activity.RESULT_OK, takePhoto(camera));
		assertEquals(3, grid.getAdapter().getCount());

		// description from the text screen
		one.findViewById(R.id.releaseonlineone_txtDesc).performClick();
		Intent speech = shadowOf(one).getNextStartedActivityForResult().intent;
		shadowOf(one).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra("YuyinDescription_Out", "专业保洁，上门服务"));

		type(one, R.id.releaseonlineone_txtTitle, "家庭保洁开荒保洁");
		type(one, R.id.releaseonlineone_txtAddress, "胜利街1号");
		type(one, R.id.releaseonlineone_txtQq, "12345");
		one.findViewById(R.id.releaseonlineone_btnCommit).performClick();
		AppRunner.run(1500);

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(one.isFinishing());
		JsonObject post = lastPost();
		assertEquals("家庭保洁开荒保洁", post.get("title").getAsString());
		assertEquals("专业保洁，上门服务", post.get("desc").getAsString());
		assertEquals("家政服务", post.get("channelname").getAsString());
		assertEquals(9, post.get("layoutkey").getAsInt());
		assertEquals("370705", post.get("areacode").getAsString());
		assertEquals("保洁", post.get("detailtype").getAsString());
		assertEquals(1, post.get("userid").getAsInt());
		assertEquals(51, post.get("statusflag").getAsInt());
		String[] images = post.get("images").getAsString().split(";");
		assertEquals(2, images.length);
		assertEquals(images[0], post.get("firstimage").getAsString());
		assertTrue(served(images[1]).length > 0);
	}

	private static Intent takePhoto(Intent camera) throws Exception {
		Activity cam = AppRunner.launch(camera);
		Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(cam.isFinishing());
		return shadowOf(cam).getResultIntent();
	}

	/** The image the server serves under this relative path. */
	static byte[] served(String path) throws Exception {
		try (InputStream in = new URL(StandInServer.baseUrl() + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A gallery photo file. */
	static File photoFile() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static JsonObject lastPost() {
		JsonArray posts = StandInServer.list("posts");
		return posts.get(posts.size() - 1).getAsJsonObject();
	}

	/** Taps the row whose channel has this name and returns what the screen started. */
	static Intent clickItem(Activity activity, AdapterView<?> list, String name) throws Exception {
		clickRow(list, name);
		return AppRunner.nextStarted(activity, 1000);
	}

	static void clickRow(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String itemName = item instanceof Channel ? ((Channel) item).getName() : ((com.selsarel.dmapp.db.bean.AreaModle) item).getName();
			if (itemName.equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
