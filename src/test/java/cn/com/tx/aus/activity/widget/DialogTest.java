/*
 * Checks the app's dialogs under Robolectric by showing them over a plain Activity and fetching
 * the newest one through ShadowDialog. In single-choice mode, ChoseItemDialog must pass the tapped
 * height id to its IChoseItem callback and then close. CityDialog must hand the CityPicker, or the
 * typed login fields, to the positive button's listener through view tags. The last test renders
 * at 360dp wide with native graphics to check that the chosen place names are not ellipsized.
 */
package cn.com.tx.aus.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.enums.HeightSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own activity and an empty
	 * got list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> got = new ArrayList<Object>();

	@Test
	public void singleChoiceHandsTheTappedId() {
		// The callback records each id list it receives, so got ends up with one entry per call.
		new ChoseItemDialog(activity, false, "最低身高", new HeightSelector(), new ArrayList<Integer>(), new IChoseItem() {
			public void chose(List<Integer> ids) {
				got.add(ids);
			}
		}, 15).showTips();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// The tap at position 15 is expected to become height id 155, passed as a one-element
		// list.
		list.performItemClick(null, 15, 15);
		assertEquals(Arrays.asList(Arrays.asList(155)), got);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cityDialogHandsPickerAndLoginFields() {
		// Each click records three values: the view's plain tag and the two tags keyed by the
		// login field ids.
		View.OnClickListener keep = new View.OnClickListener() {
			public void onClick(View v) {
				got.add(v.getTag());
				got.add(v.getTag(R.id.loginAccount));
				got.add(v.getTag(R.id.loginPassword));
			}
		};
		new CityDialog(activity).builder().setTitle("选择城市").setPositiveButton("确定", keep).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CityPicker picker = (CityPicker) dialog.findViewById(R.id.cityPicker);
		// The levels are picked in order, and each pick idles the looper, so the next spinner is
		// refilled before it is used.
		pick(picker, 0, 2);
		pick(picker, 1, 1);
		dialog.findViewById(R.id.ok).performClick();
		// For a city dialog the plain tag is the picker itself, and both login tags stay null.
		assertEquals(Arrays.asList(picker, null, null), got);
		assertEquals("河北 唐山市 路北区", picker.getCity_string());
		// Each level's code extends its parent's code: 3, then 302, then 30201.
		assertEquals(Arrays.asList(3, 302, 30201),
				Arrays.asList(picker.getProvince_code(), picker.getCity_code(), picker.getCouny_code()));

		got.clear();
		// setLogin switches the same dialog to account and password fields.
		new CityDialog(activity).builder().setLogin().setPositiveButton("登录", keep).show();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.loginAccount)).setText("10001");
		((EditText) dialog.findViewById(R.id.loginPassword)).setText("pw");
		dialog.findViewById(R.id.ok).performClick();
		// subList(1, 3) skips the plain tag and checks that the two login tags hold the typed
		// text.
		assertEquals(Arrays.asList("10001", "pw"), got.subList(1, 3));
	}

	/**
	 * The fixed 360dp screen and native graphics give real text measurement, so getEllipsisCount
	 * reflects what a user would see.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cityNamesShowWholeAt360dp() {
		new CityDialog(activity).builder().setTitle("选择城市").setPositiveButton("确定", null).show();
		CityPicker picker = (CityPicker) ShadowDialog.getLatestDialog().findViewById(R.id.cityPicker);
		String[] names = { "山西", "大同市", "平城区" };
		for (int level = 0; level < 3; level++) {
			Spinner s = (Spinner) picker.getChildAt(level);
			for (int i = 0; i < s.getCount(); i++) {
				// There is no break, and a name that is never found leaves the default selection,
				// which then fails the check below.
				if (names[level].equals(s.getItemAtPosition(i))) {
					pick(picker, level, i);
				}
			}
		}
		for (int level = 0; level < 3; level++) {
			TextView shown = (TextView) ((Spinner) picker.getChildAt(level)).getSelectedView();
			assertEquals(names[level], shown.getText().toString());
			// Zero ellipsized characters on the first line means the whole name fits.
			assertEquals(0, shown.getLayout().getEllipsisCount(0));
		}
	}

	/**
	 * Selects a position on one spinner of the picker, then idles the looper so the selection
	 * listener runs before the caller continues.
	 */
	private void pick(CityPicker picker, int level, int position) {
		((Spinner) picker.getChildAt(level)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
