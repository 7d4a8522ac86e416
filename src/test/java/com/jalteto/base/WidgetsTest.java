/*
 * Tests TimeButton's countdown and two dialogs on a bare Activity. The countdown runs once per
 * click and starts again only after it ends. The Loading dialog must have a centred, undimmed
 * window. VersionDialog's yes button must pass its set value to the callback, while cancel only
 * closes the dialog.
 */
package com.jalteto.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.jalteto.AppTest;
import com.jalteto.activity.R;
import com.jalteto.tool.Loading;
import com.jalteto.utils.VersionDialog;

import org.junit.Test;

public class WidgetsTest extends AppTest {

	@Test
	public void timeButtonCountsDownOnceAtATimeAndStartsAgainAfter() throws Exception {
		TimeButton button = new TimeButton(open(Activity.class, intent(Activity.class)));
		// A time of 0 lets the countdown finish at once, so the whole cycle completes within the
		// test.
		button.setTime(0);
		button.setSubText("获取验证码");
		button.setOnClickListener(button.new TimeOnclickListener());
		button.performClick();
		// Right after the click the button shows the seconds left; it then shows the waiting text
		// and is tagged GONING_TAG.
		assertEquals("0", button.getText().toString());
		waitFor(() -> "(0)秒后重新获取验证码".equals(button.getText().toString()));
		assertEquals(button.GONING_TAG, button.getTag());
		// A click while the countdown runs changes nothing.
		button.performClick();
		assertEquals("(0)秒后重新获取验证码", button.getText().toString());
		waitFor(() -> "获取验证码".equals(button.getText().toString()));
		assertEquals(button.END_TAG, button.getTag());
		// Once tagged END_TAG, a new click starts the countdown again from the set time.
		button.performClick();
		assertEquals("0", button.getText().toString());
		waitFor(() -> "获取验证码".equals(button.getText().toString()));
	}

	@Test
	public void dialogsShowAndAnswer() {
		Activity activity = open(Activity.class, intent(Activity.class));
		Loading loading = new Loading(activity);
		loading.show();
		assertTrue(loading.isShowing());
		assertEquals(Gravity.CENTER, loading.getWindow().getAttributes().gravity);
		assertEquals(0f, loading.getWindow().getAttributes().dimAmount, 0f);

		// A one-element array lets the lambda record the value the callback receives.
		int[] chosen = {-1};
		VersionDialog dialog = new VersionDialog(activity);
		dialog.setCallback(position -> chosen[0] = position);
		dialog.setInt(4);
		dialog.show();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes without calling back, so -1 remains.
		assertEquals(-1, chosen[0]);
		dialog.show();
		dialog.findViewById(R.id.yes).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(4, chosen[0]);
	}
}
