package cn.cyvalor.jianye.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.cyvalor.jianye.TestSupport;
import cn.cyvalor.jianye.app.XBuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support of the publishing area: pictures a user picks, views found in lists, toasts. */
final class Publish {

	/** A picture file on the device, as the album picker hands back. */
	static String pictureFile(String name) {
		try {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return file.getPath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The result a picker screen sends back to the activity. */
	static void result(Activity activity, int requestCode, int resultCode, Intent data) {
		try {
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the category tree the login fetched is stored. */
	static void awaitCategories() {
		XBuApplication app = XBuApplication.getXbuClientApplication();
		TestSupport.await(() -> app.getMianLiaoBarDatas(app) != null);
	}

	/** Every view with this id under root, in view order. */
	static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		collect(root, id, found);
		return found;
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/** Row i of a list, as its adapter binds it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	static android.widget.ListAdapter rows(ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The number of rows the list's own adapter holds (0 without one). */
	static int count(ListView list) {
		return list.getAdapter() == null ? 0 : rows(list).getCount();
	}

	/** The view with this id in the AbDialogUtil dialog the screen shows. */
	static View dialog(Activity activity, int id) {
		android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("AbDialogUtil");
		return ((android.app.DialogFragment) fragment).getDialog().findViewById(id);
	}

	static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String mid(Map<String, Object> user) {
		return (String) user.get("mid");
	}

	static void assertText(String expected, View view) {
		assertEquals(expected, ((android.widget.TextView) view).getText().toString());
	}

	private Publish() {
	}
}
