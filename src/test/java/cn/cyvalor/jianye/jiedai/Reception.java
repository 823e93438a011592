package cn.cyvalor.jianye.jiedai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Test support for the reception and try-on tests: users, photos, barcodes and the app's dialogs. */
final class Reception {

	private static int users;

	/**
	 * A user of this type on the server stand-in, signed in through the app's own login screen; a
	 * seller has customer reception as the server gives it (the server's hadCustomer), unless
	 * reception is false.
	 */
	static void signIn(String userType, boolean reception) {
		String mobile = String.format("138%08d", ++users + (int) (System.nanoTime() % 1000) * 1000);
		Map<String, Object> user = TestSupport.server().store().addUser(mobile, "123456", userType, "接待" + users);
		if (!reception) {
			user.put("hadCustomer", 0);
		}
		// the phone has a memory card (photos are kept there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.new_login_phone_et)).setText(mobile);
		((EditText) login.findViewById(R.id.new_login_psw_et)).setText("123456");
		login.findViewById(R.id.new_login_loginbt).performClick();
		XBuApplication app = XBuApplication.getXbuClientApplication();
		TestSupport.await(() -> app.isLogin() && mobile.equals(app.getUserBean().getMobile()));
		TestSupport.awaitChatToken();
		shadowOf(app).clearNextStartedActivities();
	}

	/** The dialog the app shows with AbDialogUtil, once it shows. */
	static Dialog dialog(Activity activity) {
		Dialog[] shown = new Dialog[1];
		TestSupport.await(() -> {
			DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AbDialogUtil");
			shown[0] = f == null ? null : f.getDialog();
			return shown[0] != null && shown[0].isShowing();
		});
		return shown[0];
	}

	/** A photo file (a plain picture of this colour) as the album hands it back. */
	static Intent photo(Color colour) throws Exception {
		BufferedImage image = new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 200, 160);
		g.setColor(Color.WHITE);
		g.fillRect(0, 70, 200, 20);
		g.dispose();
		File file = File.createTempFile("photo", ".png");
		ImageIO.write(image, "png", file);
		return new Intent().setData(Uri.fromFile(file));
	}

	/** Picks a photo in the app's choice dialog: album button, then the album's answer. */
	static void pickPhoto(Activity activity, int albumButton, Color colour) throws Exception {
		dialog(activity).findViewById(albumButton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, photo(colour));
	}

	/** Pictures of these barcodes (Code 128), as the scan screen's camera sees them. */
	static String barcodes(String... codes) throws Exception {
		StringBuilder paths = new StringBuilder();
		for (String code : codes) {
			BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 300, 120);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
				}
			}
			File file = File.createTempFile("code" + code, ".png");
			ImageIO.write(image, "png", file);
			paths.append(paths.length() == 0 ? "" : File.pathSeparator).append(file.getPath());
		}
		return paths.toString();
	}

	private Reception() {
	}
}
