/*
 * Checks that each of ShareActivity's two header rows toggles only its own list. A click shows or
 * hides the list and switches the header background between the open and close drawables.
 */
package com.jalteto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalteto.AppTest;

import org.junit.Test;

public class ShareActivityTest extends AppTest {

	/**
	 * Asserts the list's visibility and that its header background was created from the given
	 * drawable resource.
	 */
	static void check(ShareActivity share, int head, int list, int visibility, int drawable) {
		assertEquals(visibility, share.findViewById(list).getVisibility());
		assertEquals(drawable, shadowOf(share.findViewById(head).getBackground()).getCreatedFromResId());
	}

	@Test
	public void eachListFoldsOnItsOwn() {
		ShareActivity share = open(ShareActivity.class, intent(ShareActivity.class));
		click(share, R.id.Detailsone);
		check(share, R.id.Detailsone, R.id.list_View1, View.VISIBLE, R.drawable.drawable_expand_open);
		check(share, R.id.Detailstwo, R.id.list_View2, View.GONE, R.drawable.drawable_expand_close);
		// After both lists are opened and the first is closed again, the second stays open, so the
		// two toggles share no state.
		click(share, R.id.Detailstwo);
		click(share, R.id.Detailsone);
		check(share, R.id.Detailsone, R.id.list_View1, View.GONE, R.drawable.drawable_expand_close);
		check(share, R.id.Detailstwo, R.id.list_View2, View.VISIBLE, R.drawable.drawable_expand_open);
	}
}
